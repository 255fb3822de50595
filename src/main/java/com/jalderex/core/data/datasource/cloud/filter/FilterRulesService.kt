/*
 * Downloads the filter rules file by name and parses it as a FilterRuleResponse; the name alone
 * forms the path under the base URL.
 */
package com.jalderex.core.data.datasource.cloud.filter

import com.jalderex.core.domain.entity.filters.response.FilterRuleResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path

interface FilterRulesService {

    /**
     * The rules file, named with its extension (filter_rules_file_name).
     */
    @GET("{fileName}")
    fun getFilterRules(@Path("fileName") fileName: String): Single<FilterRuleResponse>
}
