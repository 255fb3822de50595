/*
 * Carries showcase analytics data; toMap gives its fields under snake_case keys.
 */
package com.jalderex.madmetrics.model.consumers

data class Showcase(
    val recommender: String? = null,
    val version: String? = null,
    val screen: String,
    val fromListingIds: List<String>? = emptyList(),
    val ranking: String? = null
) {
    /**
     * Null fields stay in the map as null values; the cast does not remove them.
     */
    fun toMap(): Map<String, Any> {
        return mapOf(
            "recommender" to recommender,
            "version" to version,
            "screen" to screen,
            "from_listing_ids" to fromListingIds,
            "ranking" to ranking
        ) as Map<String, Any>
    }
}
