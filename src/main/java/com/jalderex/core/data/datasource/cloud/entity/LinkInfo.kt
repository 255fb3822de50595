/*
 * Pairs a link's name with its href, both kept as plain strings.
 */
package com.jalderex.core.data.datasource.cloud.entity

data class LinkInfo(val name: String, val href: String)
