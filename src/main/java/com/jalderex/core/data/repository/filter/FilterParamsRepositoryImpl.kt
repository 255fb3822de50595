/*
 * Stores and loads filter params directly through the local store's response property, with no
 * validation or cloud access; load returns null when nothing is stored.
 */
package com.jalderex.core.data.repository.filter

import com.jalderex.core.data.datasource.local.LocalStoreRepository
import com.jalderex.core.domain.entity.filters.FilterParams
import com.jalderex.core.domain.repository.filter.FilterParamsRepository

internal class FilterParamsRepositoryImpl(
  private val localRepository: LocalStoreRepository<FilterParams>
) : FilterParamsRepository {

  override fun loadFilterParams(): FilterParams? {
    return localRepository.response
  }

  override fun saveFilterParams(filterParams: FilterParams) {
    localRepository.response = filterParams
  }

}
