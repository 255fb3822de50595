/*
 * The states of loading filter rules: in progress, the loaded rules, or the error that ended the
 * load.
 */
package com.project.vivareal.npv.filter

import com.jalderex.core.domain.entity.filters.FilterRule

sealed class FilterRulesStates {
    object Loading : FilterRulesStates()
    class FilterRulesData(val filterRules: List<FilterRule>) : FilterRulesStates()
    class Error(val throwable: Throwable) : FilterRulesStates()
}
