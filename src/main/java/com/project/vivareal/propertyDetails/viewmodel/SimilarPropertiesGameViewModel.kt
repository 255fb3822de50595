/*
 * Loads property recommendations for a similar-properties screen and publishes each outcome to
 * `_state`. `onViewModelCreated` picks a path from its argument map. A passed property list is
 * published directly. A property id starts `getRecommendations` with the post-lead or push source.
 * `getRecommendations` chains private Observable extensions: the anonymous user id becomes an
 * options builder with the first saved location, then the listing and source are added, the
 * recommendations interactor is called, and the results are flattened into `Property` objects. The
 * subscription is registered with `disposables`.
 */
package com.project.vivareal.propertyDetails.viewmodel

import android.content.Context
import android.net.Uri

import com.adjust.sdk.Adjust
import com.jalderex.core.domain.entity.recommendations.RecommendationOptions
import com.jalderex.core.domain.entity.recommendations.Recommender
import com.jalderex.core.domain.interactor.recommendations.GetRecommendationsInteractor
import com.jalderex.core.domain.interactor.suggestions.GetLocationSuggestionSavedHistoryInteractor
import com.project.vivareal.core.common.BaseViewModel
import com.project.vivareal.core.common.SystemPreferences
import com.project.vivareal.core.controllers.UserController
import com.project.vivareal.core.ext.disposedBy
import com.project.vivareal.core.ext.mainThreadSafe
import com.project.vivareal.core.npv.ListingPropertyMapper
import com.project.vivareal.core.tasks.SimilarListTask
import com.project.vivareal.pojos.Property
import com.project.vivareal.propertyDetails.viewmodel.states.SimilarPropertiesGameState

import io.reactivex.Observable

class SimilarPropertiesGameViewModel(
    private val getRecommendationsInteractor: GetRecommendationsInteractor,
    private val getLocationSuggestionSavedHistoryInteractor: GetLocationSuggestionSavedHistoryInteractor,
    private val userController: UserController,
    private val systemPreferences: SystemPreferences
) : BaseViewModel<SimilarPropertiesGameState>(SimilarPropertiesGameState.IDLE) {

    companion object {
        /**
         * With SLOTS at 1, the derived limits work out to 3 for push and 10 in general.
         */
        const val SLOTS: Int = 1
        const val DEFAULT_SOURCE = "POST_LEAD"
        const val MAX_QUANTITY_FACTOR_PUSH: Int = SLOTS * 3
        const val MAX_QUANTITY: Int = SLOTS * 10
    }

    /**
     * Returns null without calling Adjust when url is null; otherwise it returns the Unit result
     * of handing the url to Adjust.
     */
    fun trackDeepLinkCampaigns(context: Context, url: Uri?): Unit? {

        return url?.let { adjustUrl ->
            Adjust.appWillOpenUrl(adjustUrl, context)
        }

    }

    /**
     * The saved history is read inside `map`, so it runs on whatever thread emits the id. Only the
     * first history entry is used. If that entry has no address or point, the builder goes on
     * without a location.
     */
    private fun Observable<String>.createOptionsWithUserId(): Observable<RecommendationOptions.Builder> {
        return map { idUser ->
            val savedAddressHistory = getLocationSuggestionSavedHistoryInteractor.execute()
            val optionBuilder = RecommendationOptions.Builder().withIdentifier(idUser)
            if (savedAddressHistory.isNotEmpty()) {
                savedAddressHistory.firstOrNull()?.address?.point?.let {
                    optionBuilder.withLocation(it)
                }
            }
            optionBuilder
        }
    }

    private fun Observable<RecommendationOptions.Builder>.andDefaultOptions(
        listingId: String?,
        source: String
    ): Observable<RecommendationOptions.Builder> {
        // A null listingId is sent as an empty string.
        return map { builder ->
            builder
                .withListing(listingId.orEmpty())
                .withSource(source)
        }
    }

    private fun Observable<RecommendationOptions.Builder>.thenFetchRecommendations(): Observable<List<Recommender>> {
        // `concatMap` waits for each builder's request to finish before starting the next, so
        // results keep the order of the emitted ids.
        return concatMap { opt ->
            getRecommendationsInteractor
                .execute(opt.build())
                .mainThreadSafe()
                .toObservable()

        }

    }

    private fun Observable<List<Recommender>>.andMigrateRecommendationsToProperty(
        source: String
    ): Observable<List<Property>> {
        // All recommenders' property lists are merged into one list before mapping. For example,
        // two recommenders with 2 and 3 listings give 5 properties.
        return this
            .map { recommenders -> recommenders.flatMap { it.properties } }
            .map { listings -> listings.map { listing -> ListingPropertyMapper.toProperty(listing) } }
            .map {
                // The current filter is reloaded on each emission, so the push filter uses
                // whatever business type is saved at that moment.
                val filter = systemPreferences.loadCurrentFilter()
                // Push recommendations only keep listings of the current business type
                if (source == SimilarListTask.SIMILAR_SOURCE_PUSH) {
                    it.filter { property -> property.businessId == filter.businessId }
                } else {
                    it
                }
            }
    }

    /**
     * An empty result after filtering publishes NoRecommendations rather than an empty loaded
     * list. Any error in the chain, including the history read or the mapping, ends up as
     * OnRecommendationsLoadError.
     */
    fun getRecommendations(listingId: String?, source: String) {
        val d = userController
            .anonymousId
            .createOptionsWithUserId()
            .andDefaultOptions(listingId, source)
            .thenFetchRecommendations()
            .andMigrateRecommendationsToProperty(source)
            .subscribe({ properties ->
                if (properties.isNotEmpty()) {
                    _state.value = SimilarPropertiesGameState.OnRecommendationsLoaded(properties)
                } else {
                    _state.value = SimilarPropertiesGameState.NoRecommendations
                }
            }, { error ->
                _state.value = SimilarPropertiesGameState.OnRecommendationsLoadError(error)
            })

        d.disposedBy(disposables)
    }

    fun onViewModelCreated(arguments: Map<String, Any?>) {
        // Null values are dropped first, so a key that maps to null counts as absent.
        arguments
            .filterValues { it != null }
            .let { filtered ->
                when {
                    filtered.containsKey("propertyList") -> {
                        // The cast checks only for `ArrayList`, not its element type. Any other
                        // value type yields an empty list, which is still published as loaded, not
                        // as NoRecommendations.
                        val list = filtered["propertyList"] as? ArrayList<Property>
                            ?: emptyList()
                        _state.value = SimilarPropertiesGameState.OnRecommendationsLoaded(list)
                    }

                    // A property id without a deep link means the screen was opened after a lead.
                    filtered.containsKey("PropertyId") && !filtered.containsKey(
                        "extra_deep_url"
                    ) -> {

                        val identifier = filtered["PropertyId"]?.toString()
                        getRecommendations(identifier, SimilarListTask.SIMILAR_SOURCE_POST_LEAD)
                    }

                    // A deep link selects the push source even when PropertyId is missing. In that
                    // case the listing is sent as an empty string.
                    filtered.containsKey("extra_deep_url") -> {
                        val identifier = filtered["PropertyId"]?.toString()
                        getRecommendations(identifier, SimilarListTask.SIMILAR_SOURCE_PUSH)
                    }

                    else -> {
                        _state.value = SimilarPropertiesGameState.NoPropertyError
                    }
                }

            }
    }
}
