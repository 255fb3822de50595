/*
 * Stores and reloads the filter parameters; loading may return null, so a caller needs its own
 * default.
 */
package com.jalderex.core.domain.repository.filter

import com.jalderex.core.domain.entity.filters.FilterParams

interface FilterParamsRepository {
    fun loadFilterParams(): FilterParams?
    fun saveFilterParams(filterParams: FilterParams)
}
