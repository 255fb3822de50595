/*
 * Fetches similar-listing recommendations for a property and broadcasts the outcome over the
 * EventBus. The public entry point shows a progress dialog when the context is an Activity, then
 * loadSimilars reads saved location suggestions, takes the user's anonymous id, builds
 * RecommendationOptions and asks the similarity interactor for results. Listings from every
 * returned query are mapped to Property objects and posted as a SimilarListingsLoadedEvent, while
 * failures are recorded and posted as a SimilarListingsLoadFailedEvent. The progress field and the
 * CompositeDisposable are shared by every request made through one instance.
 */
package com.project.vivareal.core.tasks

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context

import com.jalderex.core.domain.entity.listing.Listing
import com.jalderex.core.domain.entity.listing.Point
import com.jalderex.core.domain.entity.recommendations.RecommendationOptions
import com.jalderex.core.domain.interactor.recommendations.GetSimilarityRecommendationsInteractor
import com.jalderex.core.domain.interactor.suggestions.GetLocationSuggestionSavedHistoryInteractor
import com.project.vivareal.core.R
import com.project.vivareal.core.common.ErrorHandler
import com.project.vivareal.core.common.events.SimilarListingsLoadFailedEvent
import com.project.vivareal.core.common.events.SimilarListingsLoadedEvent
import com.project.vivareal.core.controllers.UserController
import com.project.vivareal.core.npv.ListingPropertyMapper
import com.project.vivareal.pojos.Property

import de.greenrobot.event.EventBus

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import org.koin.java.KoinJavaComponent

class SimilarListTask(private val context: Context?) {

    /**
     * Set only when a dialog is shown, and overwritten by each later request on the same instance;
     * both the success and error paths dismiss whatever is stored here.
     */
    private var progress: ProgressDialog? = null

    private val getSimilarityInteractor: Lazy<GetSimilarityRecommendationsInteractor> = KoinJavaComponent.inject(GetSimilarityRecommendationsInteractor::class.java)
    private val locationSuggestionSavedHistoryInteractorLazy: Lazy<GetLocationSuggestionSavedHistoryInteractor> = KoinJavaComponent.inject(GetLocationSuggestionSavedHistoryInteractor::class.java)

    private val userControllerLazy: Lazy<UserController> = KoinJavaComponent.inject(UserController::class.java)

    /**
     * Collects the subscription of each request made through this instance.
     */
    private val disposable = CompositeDisposable()
    private val errorHandler: Lazy<ErrorHandler> = KoinJavaComponent.inject(ErrorHandler::class.java)

    fun requestSimilarListingOfProperty(property: Property, source: String) {
        requestSimilarListingOfProperty(property, true, source)
    }

    private fun requestSimilarListingOfProperty(property: Property, showDialog: Boolean, source: String) {
        // A dialog needs an Activity window, so a plain or null context skips it and the request
        // still runs.
        if (showDialog && context is Activity) {
            progress = ProgressDialog.show(context, "", context.getString(R.string.label_sending))
        }
        loadSimilars(property, source)
    }

    private fun loadSimilars(property: Property, source: String) {
        // Runs synchronously on the calling thread before the Rx chain exists, and keeps only
        // entries whose address has a non-null point.
        val location: List<Point> = locationSuggestionSavedHistoryInteractorLazy.value.execute().mapNotNull { it.address.point }
        // Single.fromObservable signals an error if the anonymous id stream completes empty or
        // emits more than one value.
        disposable.add(
            Single.fromObservable(userControllerLazy.value.anonymousId.map { anonymousID ->
                RecommendationOptions.Builder()
                    .withListing(property.propertyId)
                    .withSlots(SIMILAR_PROPERTIES_SLOTS)
                    .withIdentifier(anonymousID)
                    .apply {
                        // Only the first saved point is sent; with no history the options carry no
                        // location at all.
                        if (location.isNotEmpty()) {
                            withLocation(location.first())
                        }
                    }
                    .withSource(source)
                    .build()
            }).flatMap {
                // The observeOn and subscribeOn that follow put the upstream work on the IO
                // scheduler and the callbacks on the main thread, so the dialog and the EventBus
                // posts run on the UI thread.
                getSimilarityInteractor.value.execute(it)
            }.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnError { it ->
                    errorHandler.value.recordException(it)
                    // The error path dismisses without the isFinishing check used on success; the
                    // empty error consumer in subscribe keeps the error from reaching the global
                    // Rx handler.
                    progress?.dismiss()
                    EventBus.getDefault().post(SimilarListingsLoadFailedEvent())
                }
                .subscribe({ queries ->
                    if (progress != null && context is Activity && !context.isFinishing) {
                        progress?.dismiss()
                    }
                    // Listings are flattened in query order, e.g. two queries holding 10 and 5
                    // listings give one list of 15 Property objects.
                    val oldList = mutableListOf<Listing>()

                    queries.forEach {
                        oldList.addAll(it.properties)
                    }
                    val listProperties = oldList.map {
                        ListingPropertyMapper.toProperty(it)
                    }
                    val similarListingsLoadedEvent = SimilarListingsLoadedEvent(property, listProperties)
                    // The raw queries travel alongside the mapped list, so listeners see both.
                    similarListingsLoadedEvent.recommenders = queries
                    EventBus.getDefault().post(similarListingsLoadedEvent)
                }, { })
        )
    }

    /**
     * Source tags are passed to withSource; SIMILAR_PROPERTIES_SLOTS is a var, so changing it
     * alters the slot count of every later request from any instance.
     */
    companion object {

        @JvmField
        val SIMILAR_SOURCE_PDP = "DETAIL"
        @JvmField
        var SIMILAR_SOURCE_PUSH = "PUSH"

        @JvmField
        var SIMILAR_SOURCE_POST_LEAD = "POST_LEAD"
        var SIMILAR_PROPERTIES_SLOTS = 15
    }
}
