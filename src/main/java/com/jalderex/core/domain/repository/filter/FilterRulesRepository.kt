/*
 * Provides filter rules either as a Single that honors forceUpdate or synchronously through
 * getLocalFilterRules.
 */
package com.jalderex.core.domain.repository.filter

import com.jalderex.core.domain.entity.filters.FilterRule
import io.reactivex.Single

interface FilterRulesRepository {

    fun getFilterRules(forceUpdate: Boolean): Single<List<FilterRule>>

    fun getLocalFilterRules(): List<FilterRule>
}
