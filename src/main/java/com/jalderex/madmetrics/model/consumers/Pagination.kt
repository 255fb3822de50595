package com.jalderex.madmetrics.model.consumers

/**
 * Pagination data class used to represent the pagination context
 */
data class Pagination(
    val pageResults: Int,
    val currentPage: Int,
    val listingsCount: Int,
    val pagesCount: Int?
) {
    /**
     * Returns this Pagination as a Map
     */
    fun toMap(): Map<String, Any?> = mapOf(
        "page_results" to pageResults,
        "current_page" to currentPage,
        "listings_count" to listingsCount,
        "pages_count" to pagesCount
    )
}
