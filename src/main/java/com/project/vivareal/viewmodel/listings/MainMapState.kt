/*
 * States the map view model publishes: idle, a fetched page of properties with its total, or a
 * failure.
 */
package com.project.vivareal.viewmodel.listings

import com.project.vivareal.pojos.Property

sealed class MainMapState {
    object Normal : MainMapState()
    data class OnPropertiesFetched(val properties: List<Property>, val totalCount: Int) : MainMapState()
    data class OnError(val err: Throwable) : MainMapState()
}
