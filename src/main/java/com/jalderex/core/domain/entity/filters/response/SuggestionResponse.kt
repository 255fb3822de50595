/*
 * Describes one suggestion: its Category, reference id, title, subtitle and free-form Gson
 * JsonObject metadata.
 */
package com.jalderex.core.domain.entity.filters.response

import com.google.gson.JsonObject
import com.jalderex.core.domain.entity.filters.Category

data class SuggestionResponse(
    val category: Category,
    val metadata: JsonObject,
    val refId: String,
    val subTitle: String,
    val title: String
)
