/*
 * Returns the repository's filter rules as a Single, passing forceUpdate through unchanged, with
 * false as its default.
 */
package com.jalderex.core.domain.interactor.filters

import com.jalderex.core.domain.entity.filters.FilterRule
import com.jalderex.core.domain.repository.filter.FilterRulesRepository
import io.reactivex.Single

class FilterRulesInteractor(private val cloud: FilterRulesRepository) {

    fun execute(forceUpdate: Boolean = false): Single<List<FilterRule>> {
        return cloud.getFilterRules(forceUpdate)
    }
}
