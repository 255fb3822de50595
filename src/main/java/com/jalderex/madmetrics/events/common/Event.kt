/*
 * Describes an analytics event; customData builds fixed fields from name, type, version and page
 * category, while properties merges metrics and dimensions into one map.
 */
package com.jalderex.madmetrics.events.common

import com.jalderex.madmetrics.model.common.EventVersion
import com.jalderex.madmetrics.model.common.PageCategory

interface Event {

    val name: String
    val type: String
    val version: EventVersion
    val pageCategory: PageCategory
    val metrics: Map<String, Any?>?
    val dimensions: Map<String, Any?>?

    val customData: Map<String, Any?>
        get() = mapOf(
            "name" to name,
            "type" to type,
            "event_version" to version.toString(),
            "page_category" to pageCategory.value,
            "page_url" to pageCategory.value,
            "referer_url" to pageCategory.value,
            "experiment_id" to "",
            "variation_name" to ""
        )

    val properties: Map<String, Any?>?
        get() {
            val dimensions = LinkedHashMap<String, Any?>()
            metrics?.let { dimensions.putAll(it) }
            // Dimensions go in after metrics, so a key present in both keeps its dimensions value.
            this.dimensions?.let { dimensions.putAll(it) }
            // Gives null, not an empty map, when both are null or empty.
            return if (dimensions.isEmpty()) null else dimensions
        }
}
