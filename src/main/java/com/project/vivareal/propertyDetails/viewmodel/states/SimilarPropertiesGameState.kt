/*
 * Sealed states for similar-property recommendations: three objects with no data, a loaded list of
 * properties, or a load error that keeps its exception.
 */
package com.project.vivareal.propertyDetails.viewmodel.states

import com.project.vivareal.pojos.Property

sealed class SimilarPropertiesGameState {
    object IDLE : SimilarPropertiesGameState()
    object NoPropertyError : SimilarPropertiesGameState()
    object NoRecommendations : SimilarPropertiesGameState()

    data class OnRecommendationsLoaded(val properties: List<Property>) : SimilarPropertiesGameState()
    data class OnRecommendationsLoadError(val exception : Throwable) : SimilarPropertiesGameState()
}
