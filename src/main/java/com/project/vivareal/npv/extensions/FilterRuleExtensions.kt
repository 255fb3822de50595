/*
 * Joins the names of a list of filter rules into one string.
 */
package com.project.vivareal.npv.extensions

import com.jalderex.core.domain.entity.filters.FilterRule

fun List<FilterRule>.joinRuleNames(): String = map(FilterRule::name).joinToString()
