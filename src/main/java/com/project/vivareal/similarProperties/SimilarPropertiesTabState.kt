/*
 * Closed set of states the similar-properties tab can be in, posted one at a time through a
 * LiveData; NextProperty carries the property to show plus the total list size.
 */
package com.project.vivareal.similarProperties

import com.project.vivareal.pojos.Property

sealed class SimilarPropertiesTabState{
    class NextProperty(val property: Property, val propertyCount : Int) : SimilarPropertiesTabState()
    class PropertiesFetchError (val error : Throwable) : SimilarPropertiesTabState()
    object NoPropertiesFound : SimilarPropertiesTabState()
    object RequestProperties : SimilarPropertiesTabState()
    object NeedLocationPermission : SimilarPropertiesTabState()
    class LoadState : SimilarPropertiesTabState(){var loading = false}
}
