/*
 * Wraps a single ListingResponse under listing, the element type of FavoriteListingResponse items.
 */
package com.jalderex.core.data.datasource.cloud.entity

data class ListingItem(val listing: ListingResponse)
