/*
 * States a discover screen can be in: idle, a refreshed user, the recommendations that were found,
 * or the error from fetching them.
 */
package com.project.vivareal.viewmodel.discover.states

import com.project.vivareal.pojos.User
import com.project.vivareal.recommendations.domain.entity.DiscoverRecommendation

sealed class DiscoverViewState {
    object Normal : DiscoverViewState()
    class OnUserDataRefreshed(val user: User) : DiscoverViewState()
    class OnRecommendationsFounded(val recommendations: List<DiscoverRecommendation>) : DiscoverViewState()
    class OnRecommendationsFetchError(val error: Throwable) : DiscoverViewState()
}
