/*
 * Publishes the stored user as view state and loads recommendations for the discover screen. The
 * request uses fixed quantity and slot counts, the identifier from the CUID interactor and a
 * "DISCOVER" source. When the saved location history has an entry with a point, that point is
 * added as the location. Each result is turned into a DiscoverRecommendation, and the list is set
 * as state. Koin resolves every dependency lazily, and the subscription goes into the inherited
 * disposables.
 */
package com.project.vivareal.viewmodel.discover

import com.jalderex.core.domain.entity.recommendations.RecommendationOptions
import com.jalderex.core.domain.interactor.common.GetCUIDInteractor
import com.jalderex.core.domain.interactor.recommendations.GetRecommendationsInteractor
import com.jalderex.core.domain.interactor.suggestions.GetLocationSuggestionSavedHistoryInteractor
import com.project.vivareal.core.common.SystemPreferences
import com.project.vivareal.core.ext.disposedBy
import com.project.vivareal.core.ext.mainThreadSafe
import com.project.vivareal.core.npv.ListingPropertyMapper
import com.project.vivareal.recommendations.domain.entity.DiscoverRecommendation
import com.project.vivareal.viewmodel.BaseViewModel
import com.project.vivareal.viewmodel.discover.states.DiscoverViewState

import org.koin.java.KoinJavaComponent.inject

class DiscoverViewModel : BaseViewModel<DiscoverViewState>(DiscoverViewState.Normal) {

    /**
     * Koin's inject returns a Lazy, and the getter below unwraps it, so the preference store is
     * only resolved on first read. The same pattern repeats for each dependency.
     */
    private val systemPreferencesLazy: Lazy<SystemPreferences> = inject(SystemPreferences::class.java)
    private val systemPreferences: SystemPreferences get() = systemPreferencesLazy.value

    private val locationSuggestionHistoryLazy: Lazy<GetLocationSuggestionSavedHistoryInteractor> =
        inject(GetLocationSuggestionSavedHistoryInteractor::class.java)
    private val locationSuggestionHistoryInteractor: GetLocationSuggestionSavedHistoryInteractor get() = locationSuggestionHistoryLazy.value

    private val cuidInteractorLazy: Lazy<GetCUIDInteractor> =
        inject(GetCUIDInteractor::class.java)
    private val cuidInteractor: GetCUIDInteractor get() = cuidInteractorLazy.value

    private val recommendationsInteractorLazy: Lazy<GetRecommendationsInteractor> =
        inject(GetRecommendationsInteractor::class.java)
    private val recommendationsInteractor: GetRecommendationsInteractor get() = recommendationsInteractorLazy.value

    fun refreshUserAndRecommendations() {
        // The user state is set before the fetch starts, so observers see OnUserDataRefreshed
        // before any recommendation result arrives.
        _state.value = DiscoverViewState.OnUserDataRefreshed(systemPreferences.loadUser())
        fetchRecommendations()
    }

    fun refreshUser() {
        _state.value = DiscoverViewState.OnUserDataRefreshed(systemPreferences.loadUser())
    }

    /**
     * Reads history and CUID synchronously on the calling thread. Only the network request runs
     * through the Rx chain.
     */
    fun fetchRecommendations() {
        val locationHistory = locationSuggestionHistoryInteractor.execute()
        val cuid = cuidInteractor.execute()
        val recommendationBuilder = RecommendationOptions.Builder()
            .withQuantity(10)
            .withSlots(10)
            .withIdentifier(cuid)
            .withSource("DISCOVER")

        // Only the first history entry is used. If it, its address or its point is null, the
        // request is sent without a location.
        if (locationHistory.isNotEmpty()) {
            locationHistory.firstOrNull()?.address?.point?.let {
                recommendationBuilder.withLocation(it)
            }
        }
        val recommendationOptions = recommendationBuilder
            .build()
        recommendationsInteractor
            .execute(recommendationOptions)
            .mainThreadSafe()
            .subscribe(
                { recommenders ->
                    val recommendations = recommenders.map {
                        // A null type becomes an empty string. Description and version pass
                        // through unchanged, and properties are converted by
                        // ListingPropertyMapper.
                        DiscoverRecommendation(
                            it.type ?: "",
                            it.description,
                            it.version,
                            ListingPropertyMapper.toProperties(it.properties)
                        )
                    }
                    _state.value = DiscoverViewState.OnRecommendationsFounded(recommendations)
                },
                {
                    // A failure is delivered as an error state carrying the throwable rather than
                    // being rethrown.
                    _state.postValue(DiscoverViewState.OnRecommendationsFetchError(it))
                }
            )
            .disposedBy(disposables)
    }
}
