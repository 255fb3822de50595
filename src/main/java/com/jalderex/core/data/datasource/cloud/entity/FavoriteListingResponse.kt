/*
 * Holds favorite listings as items, each a ListingItem that wraps one ListingResponse.
 */
package com.jalderex.core.data.datasource.cloud.entity

data class FavoriteListingResponse(val items: List<ListingItem>)
