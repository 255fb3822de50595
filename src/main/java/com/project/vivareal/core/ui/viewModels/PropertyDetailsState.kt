/*
 * Closed set of property-details outcomes: loaded recommendations, a consent answer paired with
 * the lead action that asked for it, or a send error.
 */
package com.project.vivareal.core.ui.viewModels

import com.project.vivareal.pojos.Property

sealed class PropertyDetailsState {
    data class OnRecommendationsLoaded(val recommendations: List<Property>) : PropertyDetailsState()

    data class UserPrivacyTermsConsentResult(
        val userConsent: Boolean,
        val originAction: OriginLeadActionType
    ) : PropertyDetailsState()

    data class UserPrivacyTermsSendError(val error: Throwable) : PropertyDetailsState()
}
