/*
 * Persists the given FilterParams through the repository, the same repository type that
 * LoadFilterParamsInteractor reads from.
 */
package com.jalderex.core.domain.interactor.filters

import com.jalderex.core.domain.entity.filters.FilterParams
import com.jalderex.core.domain.repository.filter.FilterParamsRepository

class SaveFilterParamsInteractor(
        val repository: FilterParamsRepository) {

    fun execute(filterParams: FilterParams) {
        repository.saveFilterParams(filterParams)
    }
}
