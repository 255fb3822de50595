/*
 * Supplies filter rules from a local cache, a remote service or a bundled JSON file, preferring
 * them in that order. A forced fetch or a cache miss stores the whole service response in the
 * cache. If that fails, it falls back to the cached rules or, when there are none, to the file.
 */
package com.jalderex.core.data.repository.filter

import com.google.gson.Gson
import com.jalderex.core.data.datasource.cloud.filter.FilterRulesService
import com.jalderex.core.data.datasource.local.LocalStoreRepository
import com.jalderex.core.domain.entity.filters.FilterRule
import com.jalderex.core.domain.entity.filters.response.FilterRuleResponse
import com.jalderex.core.domain.ext.readFile
import com.jalderex.core.domain.repository.filter.FilterRulesRepository
import io.reactivex.Single

internal class FilterRulesRepositoryImpl(private val service: FilterRulesService,
                                         private val local: LocalStoreRepository<FilterRuleResponse>,
                                         private val glossaryFileName: String)
  : FilterRulesRepository {

  override fun getFilterRules(forceUpdate: Boolean): Single<List<FilterRule>> {
    val cache = local.response

    val filterRules = cache?.filterRules
    return if (filterRules != null && !forceUpdate) {
      Single.just(filterRules)
    } else {
      // On any error in this chain, the rules captured in cache before the call are used, or else
      // the bundled file.
      service.getFilterRules(glossaryFileName)
          .doOnSuccess { local.response = it }
          .map { it.filterRules }
          .onErrorResumeNext { throwable: Throwable ->
            Single.just(cache?.filterRules ?: getFallbackFilterRules())
          }
    }
  }

  /**
   * Parses the bundled file with Gson on every call; nothing read from it is cached.
   */
  private fun getFallbackFilterRules(): List<FilterRule> {
    val input = readFile("filter_rules_1.0.json")
    val filterRule = Gson().fromJson(input, FilterRuleResponse::class.java)
    return filterRule.filterRules
  }

  override fun getLocalFilterRules(): List<FilterRule> {
    return local.response?.filterRules ?: getFallbackFilterRules()
  }
}
