/*
 * Returns the repository's local filter rules as a plain list, whereas FilterRulesInteractor
 * returns a Single.
 */
package com.jalderex.core.domain.interactor.filters

import com.jalderex.core.domain.entity.filters.FilterRule
import com.jalderex.core.domain.repository.filter.FilterRulesRepository

class LocalFilterRulesInteractor(private val cloud: FilterRulesRepository) {

    fun execute(): List<FilterRule> {
        return cloud.getLocalFilterRules()
    }
}
