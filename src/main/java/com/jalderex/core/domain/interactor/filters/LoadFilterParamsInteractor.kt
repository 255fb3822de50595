/*
 * Loads the saved FilterParams from the repository and returns whatever it gives, which may be
 * null.
 */
package com.jalderex.core.domain.interactor.filters

import com.jalderex.core.domain.entity.filters.FilterParams
import com.jalderex.core.domain.repository.filter.FilterParamsRepository

class LoadFilterParamsInteractor(
        val repository: FilterParamsRepository) {

    fun execute(): FilterParams? {
        return repository.loadFilterParams()
    }
}
