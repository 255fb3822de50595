/*
 * Models each state a result page can be in as a sealed hierarchy, so a `when` over it can cover
 * every case without an else branch. States with no payload are singleton objects, while the
 * others are data classes carrying the search result, error, recommendations, property, flags or
 * callback that state needs.
 */
package com.project.vivareal.core.enums

import com.project.vivareal.core.net.request.RequestProperties
import com.project.vivareal.pojos.Property

sealed class ResultPageState {
    object Idle: ResultPageState()
    data class RequestPropertiesSuccess(val propertyResult: RequestProperties.PropertyResult): ResultPageState()
    data class RequestPropertiesError(val error: Throwable): ResultPageState()
    object RequestPropertiesEmpty: ResultPageState()
    object RequestPropertiesLoading: ResultPageState()
    data class RequestRecommendationsSuccess(
        val recommenderType: String?,
        val recommenderVersion: String?,
        val recommendationsList: List<Property>
    ): ResultPageState()
    data class Favorite(val property: Property): ResultPageState()
    data class RedirectToLogin(
        val property: Property,
        val shouldShowDialog: Boolean
    ): ResultPageState()
    data class InstantAppRedirect(val shouldShowInstallPrompt: Boolean): ResultPageState()
    /**
     * The callback takes part in the generated equals, so two otherwise equal instances differ
     * when they hold distinct lambda objects.
     */
    data class ConfirmRemoveFavorite(
        val property: Property,
        val deletesFavoriteAction: (property: Property) -> Unit
    ): ResultPageState()
    object ShowOneTimePrivacyTermsDialog: ResultPageState()
}
