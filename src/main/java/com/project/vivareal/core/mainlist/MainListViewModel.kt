/*
 * Turns searches and user actions on the property list screen into states the screen observes.
 * Each request method calls an injected interactor, switches it with mainThreadSafe and
 * subscribes. Every subscription is added to the shared disposables, and each outcome is written
 * to _state as a ResultPageState. Map and amenity searches read their bounds from the saved
 * location history. Deep-link results are merged with the favorite ids. Favorite toggles either
 * run the save or delete call or emit a login or confirm state. Errors are mapped by mapError
 * before they reach the screen.
 */
package com.project.vivareal.core.mainlist

import com.google.android.gms.maps.model.LatLng
import com.jalderex.core.domain.entity.LocationSuggestionType
import com.jalderex.core.domain.entity.listing.Point
import com.jalderex.core.domain.entity.recommendations.RecommendationOptions
import com.jalderex.core.domain.interactor.common.GetCUIDInteractor
import com.jalderex.core.domain.interactor.favorite.DeleteFavoriteInteractor
import com.jalderex.core.domain.interactor.favorite.FavoriteInteractor
import com.jalderex.core.domain.interactor.favorite.GetFavoriteListingsInteractor
import com.jalderex.core.domain.interactor.listing.GetListingsByUrlInteractor
import com.jalderex.core.domain.interactor.recommendations.GetRecommendationsInteractor
import com.jalderex.core.domain.interactor.suggestions.GetLocationSuggestionSavedHistoryInteractor
import com.jalderex.madmetrics.events.common.Event
import com.jalderex.madmetrics.events.consumers.listing.RankingRenderedEvent
import com.project.vivareal.analytics.Analytics
import com.project.vivareal.core.common.AnalyticsMapper
import com.project.vivareal.core.common.BaseViewModel
import com.project.vivareal.core.common.ErrorHandler
import com.project.vivareal.core.common.IAnalyticsManager
import com.project.vivareal.core.common.RemoteConfigContract
import com.project.vivareal.core.common.SystemPreferences
import com.project.vivareal.core.common.UriHandler
import com.project.vivareal.core.controllers.UserController
import com.project.vivareal.core.enums.ResultPageState
import com.project.vivareal.core.exceptions.NetworkException
import com.project.vivareal.core.exceptions.NoInternetConnectionException
import com.project.vivareal.core.ext.analytics.sendFavoriteClickedEvent
import com.project.vivareal.core.ext.autoRetry
import com.project.vivareal.core.ext.disposedBy
import com.project.vivareal.core.ext.mainThreadSafe
import com.project.vivareal.core.managers.PrivacyTermConsentManager
import com.project.vivareal.core.net.request.RequestProperties
import com.project.vivareal.core.npv.ListingPropertyMapper
import com.project.vivareal.core.npv.mappers.LocationSuggestionMapper
import com.project.vivareal.pojos.Pagination
import com.project.vivareal.pojos.PropertyCount
import com.project.vivareal.pojos.Property
import com.project.vivareal.pojos.SearchLocation

import io.reactivex.functions.Action
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer

import java.net.ConnectException
import java.net.UnknownHostException
import java.util.Calendar

import org.koin.java.KoinJavaComponent.inject

import retrofit.RetrofitError

/**
 * Starts in Idle, and all dependencies are resolved lazily through Koin on first use. Each later
 * state replaces the one before it.
 */
class MainListViewModel : BaseViewModel<ResultPageState>(ResultPageState.Idle) {

  private val locationSuggestionHistoryInteractor: GetLocationSuggestionSavedHistoryInteractor by inject(GetLocationSuggestionSavedHistoryInteractor::class.java)
  private val requestProperties: RequestProperties by inject(RequestProperties::class.java)
  private val getListingsByUrlInteractor: GetListingsByUrlInteractor by inject(GetListingsByUrlInteractor::class.java)
  private val favoriteListingsInteractor: GetFavoriteListingsInteractor by inject(GetFavoriteListingsInteractor::class.java)
  private val privacyTermConsentManager: PrivacyTermConsentManager by inject(PrivacyTermConsentManager::class.java)
  private val favoriteInteractor: FavoriteInteractor by inject(FavoriteInteractor::class.java)
  private val uriHandler: UriHandler by inject(UriHandler::class.java)
  private val errorHandler: ErrorHandler by inject(ErrorHandler::class.java)
  private val systemPreferences: SystemPreferences by inject(SystemPreferences::class.java)
  private val deleteFavoriteInteractor: DeleteFavoriteInteractor by inject(DeleteFavoriteInteractor::class.java)
  private val remoteConfig: RemoteConfigContract by inject(RemoteConfigContract::class.java)
  private val analyticsManager: IAnalyticsManager by inject(IAnalyticsManager::class.java)
  private val cuidInteractor: GetCUIDInteractor by inject(GetCUIDInteractor::class.java)
  private val getRecommendationsInteractor: GetRecommendationsInteractor by inject(GetRecommendationsInteractor::class.java)
  private val userController: UserController by inject(UserController::class.java)
  private val analytics: Analytics by inject(Analytics::class.java)

  /**
   * A null list and an empty list both give RequestPropertiesEmpty, so the screen never gets a
   * success state with nothing to show.
   */
  private fun showPropertyResult(propertyResult: RequestProperties.PropertyResult) {
    _state.postValue(
        when {
          propertyResult.propertyList.isNullOrEmpty() -> ResultPageState.RequestPropertiesEmpty
          else -> ResultPageState.RequestPropertiesSuccess(propertyResult)
        }
    )
  }

  /**
   * Logged-out users never reach toggleFavorite. They get a login redirect that carries the
   * property they tapped.
   */
  fun onFavoriteClick(property: Property) {
    if (isUserLoggedIn()) {
      toggleFavorite(property)
      return
    }

    redirectToLogin(property)
  }

  /**
   * A plain substring test, so "amenity" anywhere in the link counts, including in the path or in
   * another parameter's value. A null link gives false.
   */
  fun isAmenityDeepLink(deepLink: String?): Boolean {
    return deepLink?.contains("amenity") == true
  }

  fun isVivarealDeepLink(deepLink: String?): Boolean {
    return deepLink?.contains("vivareal://") == true
  }

  /**
   * False when the token is missing, when its access token is null, and when the access token is
   * empty. Only a non-empty access token counts as logged in.
   */
  fun isUserLoggedIn(): Boolean {
    return systemPreferences.loadToken()?.accessToken?.isEmpty() == false
  }

  fun onDeepLink(deepLink: String) {
    requestPropertiesDeepLink(deepLink)
  }

  /**
   * Loading is set at once, before the history lookup, so the screen shows it before any result is
   * posted. The key names only pair buildMapBounds' output with the lookups below.
   */
  fun requestPropertiesFromMap(page: Int) {
    _state.setValue(
        ResultPageState.RequestPropertiesLoading
    )

    val southWestKey = "southWest"
    val northEastKey = "northEast"

    // Takes the last MAP entry in history order. When there is none, or it is not a map location,
    // both corners are null and the request goes out without bounds.
    val boundsMap: Map<String, LatLng>? =
        locationSuggestionHistoryInteractor
            .execute()
            .findLast { it.type == LocationSuggestionType.MAP }?.let {
              buildMapBounds(LocationSuggestionMapper.toSearchLocation(it), southWestKey, northEastKey)
            }

    requestProperties(
        page,
        southWest = boundsMap?.get(southWestKey),
        northEast = boundsMap?.get(northEastKey)
    )
  }

  /**
   * Unlike the map search, this sets no loading state first.
   */
  fun requestPropertiesWithAmenities(page: Int, deepLink: String) {
    val southWestKey = "southWest"
    val northEastKey = "northEast"

    // If the link has no "amenity" text, no query parsing is done and an empty list is sent.
    val amenities = if (isAmenityDeepLink(deepLink)) {
      uriHandler.getQueryParameters(deepLink, "amenity")
    } else emptyList()

    // Uses find, so the first POIS entry is taken, whereas the map search takes the last MAP
    // entry.
    val boundsMap: Map<String, LatLng>? =
        locationSuggestionHistoryInteractor
            .execute()
            .find { it.type == LocationSuggestionType.POIS }
            ?.let {
              buildMapBounds(LocationSuggestionMapper.toSearchLocation(it), southWestKey, northEastKey)
            }

    requestProperties(
        page,
        southWest = boundsMap?.get(southWestKey),
        northEast = boundsMap?.get(northEastKey),
        amenities = amenities
    )
  }

  /**
   * Posted rather than set, because it runs from the subscription's error path. The throwable is
   * first turned into a screen-level exception.
   */
  private fun showRequestError(throwable: Throwable) {
    _state.postValue(
        ResultPageState.RequestPropertiesError(mapError(throwable))
    )
  }

  private fun requestPropertiesDeepLink(deepLink: String) {
    // Lists the listings behind a URL. Listings become Properties, and the count is simply the
    // list size, so 3 listings give PropertyCount(3). The result is zipped with the favorite ids,
    // which are retried once, and zip waits for both, so a favorites failure that persists after
    // the retry fails the whole request. Each property whose id is among the favorites gets
    // isSaved set in place.
    getListingsByUrlInteractor.execute(deepLink)
        .mainThreadSafe()
        .map { listings -> ListingPropertyMapper.toProperties(listings.listings) }
        .map { properties -> RequestProperties.PropertyResult(properties, emptyList(), PropertyCount(properties.size)) }
        .zipWith(
            favoriteListingsInteractor.execute().map { favorites -> favorites.map { it.id } }
                .mainThreadSafe()
                .autoRetry(1),
            BiFunction { propertyResult: RequestProperties.PropertyResult, favoriteIds: List<String> ->
              propertyResult.propertyList?.forEach { it.isSaved = favoriteIds.contains(it.propertyId) }
              // The same result object, now with isSaved flags, goes on to showPropertyResult.
              propertyResult
            }
        )
        .subscribe(
            Consumer { propertyResult -> showPropertyResult(propertyResult) },
            Consumer { error -> showRequestError(error) }
        )
        .disposedBy(disposables)
  }

  /**
   * The amenities argument has a default, so map callers can leave it out. Null corners are passed
   * through unchanged.
   */
  fun requestProperties(
    page: Int,
    southWest: LatLng?,
    northEast: LatLng?,
    amenities: List<String> = emptyList()
  ) {
    requestProperties.requestPropertiesFilters(northEast, southWest, page, false, amenities = amenities)
        .mainThreadSafe()
        .subscribe(
            Consumer { propertyResult -> showPropertyResult(propertyResult) },
            Consumer { error -> showRequestError(error) }
        ).disposedBy(disposables)
  }

  /**
   * Only the first history entry's point is used as the location. Empty history means no location
   * is sent.
   */
  fun loadRecommendations() {
    val userLocationSuggestion = locationSuggestionHistoryInteractor.execute()
    val recommendationOptions = buildRecommendationOptions(if (userLocationSuggestion.isNotEmpty()) userLocationSuggestion.first().address.point else null)

    // Only the first recommender in the response is read. Failures are recorded and never turned
    // into a screen state.
    getRecommendationsInteractor.execute(recommendationOptions)
        .mainThreadSafe()
        .subscribe(
            Consumer { nativeRecommenders ->
              val recommender = nativeRecommenders[0]
              // A null or empty recommendation list emits no state, so the screen keeps whatever
              // it showed before. Set at once (this runs on the main thread): a posted value would
              // take the place of a list result posted in the same turn of the main loop.
              if (!recommender.properties.isNullOrEmpty()) {
                _state.setValue(
                    ResultPageState.RequestRecommendationsSuccess(
                        recommender.type,
                        recommender.version,
                        ListingPropertyMapper.toProperties(
                            recommender.properties
                        )
                    )
                )
              }
            },
            Consumer {
              errorHandler.recordException(it)
            }
        ).disposedBy(disposables)
  }

  /**
   * doFinally posts Favorite(property) after success and after failure alike. On failure the
   * property keeps isSaved false, so the screen redraws its old state.
   */
  fun saveFavorite(property: Property) {
    favoriteInteractor.execute(property.propertyId)
        .mainThreadSafe()
        .doFinally(Action { _state.postValue(ResultPageState.Favorite(property)) })
        .subscribe(
            Consumer {
              val favorite = true
              property.isSaved = favorite
              // Saved time is stored as epoch milliseconds from the device clock at the moment the
              // server confirms.
              property.savedDate = Calendar.getInstance().timeInMillis
              sendFavoriteClickedEvent(
                  analytics,
                  favorite,
                  property.propertyId,
                  property.metadata.businessType.orEmpty(),
                  "listScreen"
              )
            },
            Consumer { errorHandler.recordException(it) }
        )
        .disposedBy(disposables)
  }

  fun trackEvent(event: Event) {
    analytics.sendEvent(event, null)
  }

  /**
   * Any result other than ACCEPTED is sent as false. Failures are recorded here and then ignored
   * by the empty error handler, so the screen is never told.
   */
  fun sendUserConsentToPrivacyTerms(userConsent: PrivacyTermConsentManager.UserConsentDialogResult) {
    val consent = userConsent == PrivacyTermConsentManager.UserConsentDialogResult.ACCEPTED
    privacyTermConsentManager.sendPrivacyTermsUserConsent(consent)
        .mainThreadSafe()
        .doOnError { errorHandler.recordException(it) }
        .subscribe({ }, { })
        .disposedBy(disposables)
  }

  fun shouldRequestProperties(isInitialLoad: Boolean, deepLink: String?): Boolean {
    return isInitialLoad || deepLink.isNullOrEmpty().not()
  }

  fun showPrivacyTermsDialogIfNeeded() {
    val user = systemPreferences.loadUser()
    // All three must hold: the dialog was not shown before, the remote toggle is on, and the user
    // is not anonymous and is logged in through UserController.
    val shouldShowPrivacyTermsDialog = !systemPreferences.hasShowUpdateUserConsentToPrivacyTermsDialog() &&
      remoteConfig.getToggle("lead_userConsent_active") &&
      (user.isAnonymous == false && userController.isUserLogged())

    if (shouldShowPrivacyTermsDialog && !systemPreferences.userHasAlreadyConsentedToPrivacyTerms()) {
      // The flag is stored before the state is emitted, so the dialog is offered only once, even
      // if the user never answers it.
      systemPreferences.setHasShowUpdateUserConsentToPrivacyTermsDialog(true)
      _state.setValue(ResultPageState.ShowOneTimePrivacyTermsDialog)
    }
  }

  /**
   * Removing a favorite needs confirmation first. The state carries deletesFavorite, so the screen
   * runs the delete only after the user agrees. Adding a favorite runs at once.
   */
  private fun toggleFavorite(property: Property) {
    if (property.isSaved) _state.postValue(ResultPageState.ConfirmRemoveFavorite(property, ::deletesFavorite))
    else saveFavorite(property)
  }

  /**
   * A null list gives an event with no listing ids, not a failure. Filter and pagination come from
   * the saved current filter via AnalyticsMapper.
   */
  fun buildRankingRenderedEvent(propertyList: List<Property>?, pagination: Pagination): RankingRenderedEvent {
    val filter = with(AnalyticsMapper) { systemPreferences.loadCurrentFilter().toMadMetricsFilter() }
    val pages = with(AnalyticsMapper) { pagination.toMadMetricsPagination() }
    val listings = propertyList?.map { it.propertyId } ?: emptyList()
    return RankingRenderedEvent(filter, listings, pages, null, null)
  }

  /**
   * Asks for 10 listings in 1 slot from source "SEARCH". For a user with id "" the CUID is used
   * instead. If that is empty too, no identifier is set.
   */
  private fun buildRecommendationOptions(point: Point?): RecommendationOptions {
    val user = systemPreferences.loadUser()
    val requestId = if (user.id.isNullOrEmpty()) cuidInteractor.execute() else user.id
    val quantity = 10
    val slots = 1

    val recommendationOptionsBuilder = RecommendationOptions.Builder()
        .withQuantity(quantity)
        .withSlots(slots)
        .withSource("SEARCH")

    if (!requestId.isNullOrEmpty()) {
      recommendationOptionsBuilder.withIdentifier(requestId)
    }

    // A point where either coordinate is exactly 0.0 is left out. So (0.0, -46.6) sends no
    // location at all.
    if (point != null && point.lat != 0.0 && point.lon != 0.0) {
      recommendationOptionsBuilder.withLocation(point)
    }

    return recommendationOptionsBuilder.build()
  }

  /**
   * Gives null for any location that is not a map location, even if it has corner values.
   * Otherwise it gives both corners under the caller's keys.
   */
  private fun buildMapBounds(
    locationFromMap: SearchLocation,
    southWestKey: String,
    northEastKey: String
  ): Map<String, LatLng>? {
    return if (locationFromMap.isMapLocation) {
      mapOf(
          southWestKey to LatLng(locationFromMap.southwestLatitude, locationFromMap.southwestLongitude),
          northEastKey to LatLng(locationFromMap.northeastLatitude, locationFromMap.northeastLongitude)
      )
    } else null
  }

  /**
   * Runs only from the confirm callback given out by toggleFavorite. As with saving, the Favorite
   * state is posted whether the delete succeeds or fails, and isSaved changes only on success.
   */
  private fun deletesFavorite(property: Property) {
    deleteFavoriteInteractor.execute(property.propertyId)
        .mainThreadSafe()
        .doFinally(Action { _state.postValue(ResultPageState.Favorite(property)) })
        .subscribe(
            Consumer { _ ->
              val favorite = false
              property.isSaved = favorite

              sendFavoriteClickedEvent(
                  analytics,
                  favorite,
                  property.propertyId,
                  property.metadata.businessType.orEmpty(),
                  "listScreen"
              )
            },
            Consumer { errorHandler.recordException(it) }
        ).disposedBy(disposables)
  }

  /**
   * The banner is logged before the redirect state is posted. isActivity is passed through to the
   * screen unchanged.
   */
  fun showInstantAppRedirect(isActivity: Boolean) {
    analyticsManager.showInstallBanner("listScreen")
    _state.postValue(ResultPageState.InstantAppRedirect(isActivity))
  }

  private fun mapError(error: Throwable): Throwable {
    // A Retrofit error with a response becomes a NetworkException carrying the HTTP status and
    // reason; one without a response is recorded before being passed on. Unknown
    // host and connection failures become NoInternetConnectionException. Anything else is recorded
    // before being passed on.
    return when (error) {
      is RetrofitError -> error.response?.let { NetworkException(it.status, it.reason) }
          ?: errorHandler.recordThenReturnException(error)
      is UnknownHostException, is ConnectException -> NoInternetConnectionException()
      else -> errorHandler.recordThenReturnException(error)
    }
  }

  /**
   * The toggle value is read when the tap happens and decides how the screen presents the login
   * prompt. The click is logged for logged-out users too.
   */
  private fun redirectToLogin(property: Property) {
    val isActive = remoteConfig.getToggle("favorite_login_dialog_enabled")
    _state.postValue(ResultPageState.RedirectToLogin(property, isActive))
    analyticsManager.clicksFavorite(property, systemPreferences.loadUser(), "listScreen", "listScreen")
  }
}
