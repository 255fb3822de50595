/*
 * A data-binding view model for a listing details screen. It holds a nullable Property and exposes
 * strings and View visibility ints through getters, so each value is recomputed from the current
 * property every time a binding reads it. Asynchronous work (loading a listing by id, fetching
 * recommendations, sending privacy consent) runs through RxJava. Results come back through
 * LiveData: state, propertyData and errorProperty. Every subscription goes into one
 * CompositeDisposable, which onCleared disposes. Only setPhotoSelectedPosition notifies bindings;
 * setProperty swaps the listing silently. The companion object holds static helpers for loading
 * images, sizing, padding and struck-through text.
 */
package com.project.vivareal.core.ui.viewModels

import android.app.Activity
import android.content.Context
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.BaseObservable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.instantapps.InstantApps
import com.jalderex.core.domain.entity.recommendations.RecommendationOptions
import com.jalderex.core.domain.exception.AccountException
import com.jalderex.core.domain.interactor.listing.GetListingByIdInteractor
import com.jalderex.core.domain.interactor.recommendations.GetRecommendationsInteractor
import com.jalderex.core.domain.interactor.suggestions.GetLocationSuggestionSavedHistoryInteractor
import com.jalderex.videoplayer.VideoPlayer
import com.project.vivareal.core.BR
import com.project.vivareal.core.R
import com.project.vivareal.core.common.FormatMoneyUtil
import com.project.vivareal.core.common.IAnalyticsManager
import com.project.vivareal.core.common.LeadFormListener
import com.project.vivareal.core.common.Navigation
import com.project.vivareal.core.common.PropertyDetailsClickListeners
import com.project.vivareal.core.common.RemoteConfigContract
import com.project.vivareal.core.common.Util
import com.project.vivareal.core.common.Utils
import com.project.vivareal.core.common.pdp.adapter.DevelopmentUnitGroupAdapter
import com.project.vivareal.core.controllers.UserController
import com.project.vivareal.core.enums.BuildingStatus
import com.project.vivareal.core.enums.ListingStatus
import com.project.vivareal.core.enums.Status
import com.project.vivareal.core.ext.disposedBy
import com.project.vivareal.core.ext.fromHtmlToSpanned
import com.project.vivareal.core.ext.mainThreadSafe
import com.project.vivareal.core.managers.PrivacyTermConsentManager
import com.project.vivareal.core.npv.ListingPropertyMapper
import com.project.vivareal.core.tasks.SimilarListTask
import com.project.vivareal.pojos.Property
import com.project.vivareal.pojos.PropertyFilter
import com.squareup.picasso.Picasso
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.koin.java.KoinJavaComponent
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * property is the single source for nearly every getter below and can be replaced later through
 * setProperty. businessIdFromFilter is read only once, in init, to fix isVENTAFiltered.
 */
class PropertyDetailsViewModel(
    private val context: Context,
    private var property: Property?,
    val isSimplifiedInterface: Boolean,
    businessIdFromFilter: String,
    private val clickListeners: PropertyDetailsClickListeners?,
    private val listingInteractor: GetListingByIdInteractor
) : BaseObservable() {

    /**
     * Zero-based index of the shown photo; photoCounterText adds one to it for display.
     */
    private var photoSelectedPosition: Int = 0
    /**
     * Stays null until setLeadFormListener is called, so the term and privacy click handlers do
     * nothing before that.
     */
    private var leadFormListener: LeadFormListener? = null

    /**
     * Koin's inject is lazy, so each collaborator is resolved on first access rather than at
     * construction, and a missing definition only fails at that moment.
     */
    private val analyticsManager: IAnalyticsManager by KoinJavaComponent.inject(IAnalyticsManager::class.java);
    private val privacyTermConsentManager: PrivacyTermConsentManager by KoinJavaComponent.inject(PrivacyTermConsentManager::class.java);
    private val remoteConfig: RemoteConfigContract by KoinJavaComponent.inject(RemoteConfigContract::class.java)
    private val userController: UserController by KoinJavaComponent.inject(UserController::class.java)
    private val getRecommendationsInteractor: GetRecommendationsInteractor by KoinJavaComponent.inject(GetRecommendationsInteractor::class.java)
    private val getLocationSuggestionSavedHistoryInteractor: GetLocationSuggestionSavedHistoryInteractor by KoinJavaComponent.inject(GetLocationSuggestionSavedHistoryInteractor::class.java)
    private val resourceProvider: LDPResourceProvider by KoinJavaComponent.inject(LDPResourceProvider::class.java)

    /**
     * Collects every subscription made here. After onCleared disposes it, any disposable added
     * later is disposed at once, so loads started after that never deliver.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Carries one-off results (recommendations, consent outcomes). It is written with setValue,
     * which LiveData accepts only on the main thread.
     */
    val state = MutableLiveData<PropertyDetailsState>()
    /**
     * Filled only by loadPropertyById; posting here does not change the property field the getters
     * read.
     */
    private val _propertyData: MutableLiveData<Property> = MutableLiveData()
    val propertyData: LiveData<Property> = _propertyData

    private val _errorProperty: MutableLiveData<Throwable> = MutableLiveData()
    val errorProperty: LiveData<Throwable> = _errorProperty

    /**
     * Decides which price variant is used by priceText, pricePeriodVisibility, pricePerM2,
     * pricePerM2Visibility and promotionStrikePrice.
     */
    private var isVENTAFiltered: Boolean = false

    init {
        // Case-insensitive match against the VENTA business id, so a differently cased copy of the
        // same id still sets the flag.
        if (PropertyFilter.getBusinessVenta().equals(businessIdFromFilter, ignoreCase = true)) {
            isVENTAFiltered = true
        }
    }

    /**
     * Builds recommendation options from the anonymous id, asking for 15 items in 1 slot from the
     * PDP source. It adds a location point only when the first saved location suggestion has one,
     * then calls the recommendations interactor. Errors are swallowed.
     */
    fun getRecommendations(propertyId: String) {
        val single = userController.anonymousId
            .map {
                val option = RecommendationOptions.Builder()
                    .withIdentifier(it)
                    .withListing(propertyId)
                    .withQuantity(15)
                    .withSlots(1)
                    .withSource(SimilarListTask.SIMILAR_SOURCE_PDP)

                // The history lookup is a plain synchronous call inside map, so it runs on
                // whichever thread delivers the anonymous id. An empty history or a missing
                // address or point simply leaves the location unset.
                val point =
                    getLocationSuggestionSavedHistoryInteractor.execute().firstOrNull()?.address?.point
                point?.let {
                    option.withLocation(it)
                }
                option.build()
            }
            .flatMap {
                getRecommendationsInteractor.execute(it)
                    .toObservable()
            }

        // Properties from all recommenders are merged into one list. For example, recommenders
        // holding 3 and 0 properties give a list of 3. If every list is empty, filter drops the
        // emission and state is left untouched.
        single.mainThreadSafe()
            .map { recommenders ->
                recommenders.flatMap { it.properties }
            }
            .filter { it.isNotEmpty() }
            .subscribe({
                // Each recommended listing is converted with ListingPropertyMapper before being
                // published as OnRecommendationsLoaded.
                val properties = mutableListOf<Property>()
                it.forEach { data ->
                    properties.add(ListingPropertyMapper.toProperty(data))
                }
                state.setValue(PropertyDetailsState.OnRecommendationsLoaded(properties))
            }, {
                // Recommendations are optional; a failure leaves the screen without them.
            })
            .disposedBy(compositeDisposable)
    }

    /**
     * Development units use the development title and other listings the regular one; a null
     * property gives "". The text "<type name>," is then removed and surrounding whitespace
     * trimmed, so "Apartamento, 2 quartos" with type "Apartamento" becomes "2 quartos".
     */
    val mainTitle: String
        get() {
            val mainTitle: String = (if (property != null && property!!.isDevelopmentUnit)
                property!!.getDevelopmentMainTitle(context)
            else property?.getMainTitle(context)) ?: ""

            return mainTitle
                .replace(property?.propertyTypeName + ",", "")
                .trim { it <= ' ' }
        }

    val areaText: String
        get() {
            // The area value is followed directly by the square-metre label, with no separator
            // added here.
            val strBuilder = StringBuilder()

            strBuilder
                .append(property?.areaText)
                .append(context.getString(R.string.pdp_label_m_2))

            return strBuilder.toString()
        }

    /**
     * "!= false" shows the row when the property is null or hasArea is true; it hides only when a
     * property exists and reports no area. The rooms, bathroom and garage rows use the same rule.
     */
    val areaVisibility: Int
        get() = if (property?.hasArea() != false) View.VISIBLE else View.GONE


    val roomsText: String
        get() = property?.roomsText ?: ""


    val roomsVisibility: Int
        get() = if (property?.hasRooms() != false) View.VISIBLE else View.GONE

    val priceText: String
        get() = property?.getPriceText(context, isVENTAFiltered) ?: ""


    /**
     * Shown only for development units whose price is visible and which have no promotion; a
     * promotion switches pricing to the promotion layout instead.
     */
    val priceFromVisibility: Int
        get() = if (property?.isDevelopmentUnit == true && property?.isPriceVisible == true && property?.promotion == null) {
            View.VISIBLE
        } else {
            View.GONE
        }

    val pricePeriodText: String
        get() = "/ ${property?.rentPeriod}"

    val pricePeriodVisibility: Int
        get() = if (property?.isRentPeriodVisible(isVENTAFiltered) == true) {
            View.VISIBLE
        } else {
            View.GONE
        }

    val condoHeaderPriceText: String
        get() {
            // Uses the integer condominium value; the label text is fixed in Portuguese rather
            // than taken from resources.
            val condoPrice = property?.let { FormatMoneyUtil.formatMoney(it.condominiumPriceInteger) }
            return "Condomínio: $condoPrice"
        }

    val condoPriceText: String
        get() = property?.let { FormatMoneyUtil.formatMoney(it.condominiumPriceInteger) }
            ?: ""

    val condoVisibility: Int
        get() = if (property?.condominiumPriceInteger ?: 0 > 0) View.VISIBLE else View.GONE

    val iptuHeaderPriceText: String
        get() {
            val iptuPrice = property?.let { FormatMoneyUtil.formatMoney(it.iptuInteger) }
            return "IPTU: $iptuPrice"
        }

    val iptuVisibility: Int
        get() = if (property?.iptuInteger ?: 0 > 0) View.VISIBLE else View.GONE

    val bathText: String
        get() = property?.bathroomsText ?: ""

    val bathVisibility: Int
        get() = if (property?.hasBathrooms() != false) View.VISIBLE else View.GONE


    val garagesText: String
        get() = property?.garagesText ?: ""

    val garagesVisibility: Int
        get() = if (property?.hasGarages() != false) View.VISIBLE else View.GONE


    val typeText: String
        get() = property?.propertyTypeName ?: ""


    /**
     * Falls back to the approximate-location string when the address is null, empty or
     * isShowAddress is false. A null isShowAddress still shows the real address.
     */
    val addressTitleText: String?
        get() {
            val address = property?.address
            val addressTitle: String? =
                if (address == null || address.isEmpty() || property?.isShowAddress == false) {
                    context.getString(R.string.pdp_approximate_location)
                } else {
                    property?.address
                }

            return addressTitle
        }

    val addressSubtitleText: String
        get() = structureAddressToShow(property?.neighborhoodName, property?.cityName)


    val chatVisibility: Int
        get() {
            // Requires both the remote "chat_android" toggle and a true "chat" entry in the
            // account config; a missing key or a non-true value hides chat.
            return if (isChatEnabled && property?.accountConfig?.containsKey("chat") == true && property?.accountConfig?.get("chat") == true) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }


    val showAddressVisibility: Int
        get() = if (property?.isShowAddress == true) View.VISIBLE else View.GONE


    /**
     * Needs an account, an explicit isContacted of false (null hides it), the full interface and
     * at least one phone number.
     */
    val phoneLayoutVisibility: Int
        get() {
            val availabledPhones: Array<String>? = property?.availablePhones

            return if (property?.hasAccount() == true &&
                property?.isContacted == false &&
                !isSimplifiedInterface &&
                availabledPhones != null &&
                availabledPhones.isNotEmpty()
            ) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }


    /**
     * Mutually exclusive with publisherContactedLayoutVisibility through isContacted. Both stay
     * hidden when isContacted is null, when there is no account, or in the simplified interface.
     */
    val publisherLayoutVisibility: Int
        get() = if (property?.hasAccount() == true &&
            property?.isContacted == false &&
            !isSimplifiedInterface
        ) {
            View.VISIBLE
        } else {
            View.GONE
        }


    val publisherContactedLayoutVisibility: Int
        get() = if (property?.hasAccount() == true &&
            property?.isContacted == true &&
            !isSimplifiedInterface
        ) {
            View.VISIBLE
        } else {
            View.GONE
        }


    /**
     * Shows for ACTIVE listings only, making it the exact complement of
     * isShowLayoutOfInactiveProperty.
     */
    val isHideLayoutOfNotActiveListing: Int
        get() = if (ListingStatus.ACTIVE == property?.listingStatus) {
            View.VISIBLE
        } else {
            View.GONE
        }

    val additionalFeaturesVisibility: Int
        get() = if (property?.additionalFeatures != null && property?.additionalFeatures!!.isNotEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }


    val additionalFeatures: String
        get() {
            val sb = StringBuilder()
            // Each feature becomes a bulleted line ending in a newline, so ["Pool","Gym"] gives "•
            // Pool\n• Gym\n", trailing newline included.
            property?.additionalFeatures?.forEach { feat ->
                sb.append("• " + feat + "\n")
            }
            return sb.toString()
        }

    val pricePerM2Visibility: Int
        get() {
            // Shown only for sale-filtered, non-development sale listings with a positive area;
            // pricePerM2 itself guards only on area.
            return if (isVENTAFiltered && property?.isDevelopmentUnit == false && property?.isSale == true && property?.area?.let { it > 0f } == true) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

    val pricePerM2: String
        get() {
            if (property?.area != null && property?.area!! > 0f) {
                // Divides the filter-dependent price by the area; for example, 500000 over 100
                // gives 5000 before money formatting. A missing price formats as 0.0. The result
                // is wrapped as "(<money>/<m² label>)".
                val pricePerM2 =
                    FormatMoneyUtil.formatMoney((property?.getDoublePriceValue(isVENTAFiltered)?.div(property?.area!!)) ?: 0.0)
                return "($pricePerM2/${context.getString(R.string.pdp_label_m_2)})"
            }

            return ""
        }

    val promotionSoldOutVisibility: Int
        get() {
            // Sold out means there is a promotion, the listing is active and the promotion status
            // string equals Status.FINISHED's name.
            if (property?.promotion != null && ListingStatus.ACTIVE == property?.listingStatus && Status.FINISHED.toString() == property?.promotion?.status) {
                return View.VISIBLE
            }
            return View.GONE
        }

    val accountName: String
        get() = property?.contactName ?: ""


    val accountLogo: String
        get() = property?.accountLogo ?: ""

    val externalCodeText: String
        get() {
            val externalId = property?.externalId

            // An empty id shows the no-info text. A non-empty id goes through resourceProvider,
            // falling back to "" when that returns null, and a null id gives "".
            when {
                externalId?.length == 0 -> return context.getString(R.string.pdp_label_has_no_info)

                externalId != null -> {
                    val code = resourceProvider.propertyCodeLabel(externalId)

                    if (code != null) {
                        return code
                    }
                }
            }

            return ""
        }

    val accountLicenseNumber: String
        get() = property?.accountLicenseNumber ?: ""

    val description: Spanned?
        get() = property?.legend.fromHtmlToSpanned()

    val isContacted: Boolean
        get() = property?.isContacted == true

    val isSaved: Boolean
        get() = property?.isSaved == true

    val lastUpdateLabel: String
        get() {
            // A null updatedAt returns "" straight from the elvis. Inactive listings also get "".
            // The formatters are created per call using the default locale, giving day/month/year
            // and 24-hour time.
            val date: Calendar = property?.updatedAt ?: return ""

            if (ListingStatus.ACTIVE == property?.listingStatus) {
                val sdfDate = SimpleDateFormat("dd/MM/yyyy")
                val sdfHour = SimpleDateFormat("HH:mm")

                return context.getString(
                    R.string.label_last_update_date,
                    sdfDate.format(date.time),
                    sdfHour.format(date.time)
                )
            }

            return ""
        }

    val lastUpdateLabelVisibility: Int
        get() {
            val date: Calendar? = property?.updatedAt
            return when {
                // Repeats the date and status checks and also requires a non-empty label, so
                // reading this visibility formats the date again.
                date != null && ListingStatus.ACTIVE == property?.listingStatus && lastUpdateLabel.isNotEmpty() -> View.VISIBLE
                else -> View.GONE
            }
        }


    val isShowLayoutOfInactiveProperty: Int
        get() = if (ListingStatus.ACTIVE != property?.listingStatus) {
            View.VISIBLE
        } else {
            View.GONE
        }

    val bottonButtonVisibility: Int
        get() {
            // Needs an explicit isContacted of false, an active listing and the full interface; a
            // null isContacted hides the button.
            if (property?.isContacted == false
                && ListingStatus.ACTIVE == property?.listingStatus
                && !isSimplifiedInterface
            ) {
                return View.VISIBLE
            }
            return View.GONE
        }

    val btnContactText: String
        get() = if (property?.isContacted == true) {
            context.getString(R.string.label_send_message_again)
        } else {
            context.getString(R.string.label_send_message_variation)
        }

    val btnContactContentDescription: String
        get() = context.getString(R.string.content_description_floating_contact_button)


    val leadFormVisibility: Int
        get() = if (property?.isContacted == false && !isSimplifiedInterface && chatVisibility != View.VISIBLE) {
            View.VISIBLE
        } else {
            View.GONE
        }

    val promotionDiscount: String
        get() {
            if (property?.promotion != null && property?.promotion?.isShowDiscount!!) {
                // A null discount is formatted as 0.0.
                val discount = property?.promotion?.discount ?: 0.0
                return context.getString(R.string.discount_off_label, Utils.formatDiscount(discount))
            }
            return ""
        }

    val promotionPriceLayoutVisibility: Int
        get() {
            // "!= false" keeps the layout visible when isPriceVisible is null.
            if (property?.promotion != null && ListingStatus.ACTIVE == property?.listingStatus && property?.isPriceVisible != false) {
                return View.VISIBLE
            }
            return View.GONE
        }


    val promotionVisibility: Int
        get() {
            if (property?.promotion != null && ListingStatus.ACTIVE == property?.listingStatus) {
                return View.VISIBLE
            }
            return View.GONE
        }

    val promotionDiscountVisibility: Int
        get() {
            return if (property?.promotion != null && ListingStatus.ACTIVE == property?.listingStatus && property?.promotion!!.isShowDiscount) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

    val promotionStrikePrice: String
        get() {
            // Development units strike through priceFrom; other listings use the filter-dependent
            // price. A missing value formats as 0.0.
            val price = if (property?.isDevelopmentUnit == true) {
                property?.priceFrom
            } else {
                property?.getDoublePriceValue(isVENTAFiltered)
            }

            return FormatMoneyUtil.formatMoney(price ?: 0.0)
        }

    val promotionName: String
        get() {
            val promoName = property?.promotion?.promotionName
            // Without a name, the raw resource string is returned with no argument. With one, the
            // name is substituted and the result passed through Html.fromHtml, dropping markup so
            // only plain text remains.
            if (promoName == null || promoName.isEmpty()) {
                return context.getString(R.string.exclusive_promotion)
            } else {
                return Html.fromHtml(
                    context.getString(
                        R.string.exclusive_promotion,
                        property?.promotion?.promotionName
                    )
                ).toString()
            }
        }

    val instantAppInstallVisibility: Int
        get() = if (InstantApps.isInstantApp(context)) {
            View.VISIBLE
        } else {
            View.GONE
        }

    val instantAppInstallText: String
        get() = "Instale para ver todos imóveis em " + (property?.neighborhoodName ?: property?.cityName)


    /**
     * Logs the banner action first. An Activity context gets the install prompt with request code
     * 1001; any other context is sent to the store instead.
     */
    var instantAppInstallClickListener: View.OnClickListener = View.OnClickListener {
        analyticsManager.showInstallBanner("propertyDetailScreen")

        if (context is Activity) {
            InstantApps.showInstallPrompt(context, 1001, "instant_app")
        } else {
            Navigation.navToStore(context)
        }
    }

    val firstImageUrl: String
        get() = try {
            property?.images!![0]
        } catch (ex: Exception) {
            ""
        }

    fun videoButtonVisibility(): Int =
        if (property?.video?.isNotEmpty() == true) View.VISIBLE else View.GONE

    fun virtualTourButtonVisibility(): Int =
        if (property?.virtualTour?.isNotEmpty() == true) View.VISIBLE else View.GONE

    fun photoButtonVisibility(): Int =
        if (videoButtonVisibility() == View.VISIBLE || virtualTourButtonVisibility() == View.VISIBLE) View.VISIBLE else View.GONE

    val photoCounterText: String
        get() {
            val images: Array<String>? = property?.images
            // The total counts one more than the images array. For example, 4 images at position 0
            // show "1/5", while null images give a total of 0.
            val sizePlusMain = images?.size?.plus(1) ?: 0

            return "${photoSelectedPosition + 1}/$sizePlusMain"
        }

    val developmentUnitsVisibility: Int
        get() = if (developmentUnitGroupList.isNotEmpty()) View.VISIBLE else View.GONE

    val developmentDetailsVisibility: Int
        get() = if (property?.isDevelopmentUnit == true && ListingStatus.ACTIVE == property?.listingStatus) View.VISIBLE else View.GONE

    /**
     * Computed once, on first read, from whatever property is set then. Later setProperty calls do
     * not rebuild it, and a null result becomes an empty list.
     */
    val developmentUnitGroupList: List<DevelopmentUnitGroupAdapter> by lazy {
        Util.getDevelopmentUnitGroupAdapterList(property) ?: emptyList()
    }

    val developmentName: String?
        get() = property?.projectName

    val developmentLogo: String?
        get() = when {
            // Null for non-development listings and for empty or missing logos, so bindings can
            // treat null as "no logo".
            property?.isDevelopmentUnit != true -> null
            property?.projectUrlLogo?.isNotEmpty() == true -> property?.projectUrlLogo
            else -> null
        }

    val developmentStatus: String
        get() = property?.constructionStatus
            ?.let { status ->
                context.getString(BuildingStatus.from(status).shortNameResId())
            } ?: ""

    val youtubeVideoThumbnail: String
        get() = property?.video?.let { url -> VideoPlayer.getYoutubeThumbnailUrl(url) } ?: ""

    val legacySchedulerVisibility: Int
        get() = if (this.schedulerVisibility == View.VISIBLE) View.GONE else View.VISIBLE

    val schedulerVisibility: Int
        get() {
            // Requires the remote "scheduler_android" toggle and a true "scheduler" entry in the
            // account config.
            return if (isSchedulerEnabled
                && property?.accountConfig?.containsKey("scheduler") == true
                && property?.accountConfig?.get("scheduler") == true
            ) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

    private fun structureAddressToShow(neighborhoodName: String?, cityName: String?): String {
        // Null parts are dropped and the rest joined with ", ". For example, ("Centro",
        // "Curitiba") gives "Centro, Curitiba", a city alone gives just the city, and both null
        // give "".
        val addressNeighborhoodCityList = listOf(neighborhoodName, cityName).filterNotNull()
        return addressNeighborhoodCityList.joinToString()
    }

    /**
     * Read from remote config on every access, so a toggle change shows up on the next binding
     * evaluation.
     */
    val isChatEnabled: Boolean
        get() = remoteConfig.getToggle("chat_android")

    private val isSchedulerEnabled: Boolean
        get() = remoteConfig.getToggle("scheduler_android")

    /**
     * The View parameter on these handlers fits data-binding onClick method references; each
     * handler only forwards to its listener and does nothing while that listener is null.
     */
    fun onTextTermClicked(view: View) {
        leadFormListener?.onTextTermClicked()
    }

    fun onPrivacyTextClicked(v: View) {
        leadFormListener?.onPrivacyTextClicked()
    }

    fun onActionCallButtonClicked(@Suppress("UNUSED_PARAMETER") v: View) {
        clickListeners?.onActionCallButtonClicked()
    }

    fun onDescriptionDetailsClicked(v: View) {
        clickListeners?.onDetailsDescriptionClicked()
    }

    fun onReportOfferClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        clickListeners?.onReportButtonClicked()
    }

    fun shouldShowExternalAppLeadButton(): Boolean {
        // Requires the remote toggle, a non-empty WhatsApp number, an explicit isContacted of
        // false and the full interface.
        return remoteConfig.getToggle("ldp_whatsapp_lead_visible")
                && property?.whatsappNumber != null
                && property?.whatsappNumber?.isNotEmpty() == true
                && property?.isContacted == false
                && !isSimplifiedInterface
    }

    fun loadPropertyById(propertyId: String) {
        // Fetches on the IO scheduler and delivers on the main thread. A null listing posts
        // nothing, and errors go to errorProperty. The getters keep reading the old property until
        // setProperty is called with the result.
        val disposable = listingInteractor.execute(propertyId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { listing ->
                    listing?.let {
                        _propertyData.postValue(ListingPropertyMapper.toProperty(listing))
                    }
                },
                { error ->
                    _errorProperty.postValue(error)
                }
            )
        compositeDisposable.add(disposable)
    }

    /**
     * Notifies no bindings, and an already computed developmentUnitGroupList keeps its old value.
     */
    fun setProperty(property: Property) {
        this.property = property
    }

    /**
     * A successful send emits the consent result. UserNotLoggedException emits that same result,
     * so logged-out users continue the lead flow, and any other error emits
     * UserPrivacyTermsSendError.
     */
    fun sendLGPDConsent(userConsent: Boolean, originLeadActionType: OriginLeadActionType) {
        privacyTermConsentManager.sendPrivacyTermsUserConsent(userConsent)
            .mainThreadSafe()
            .subscribe(
                {
                    state.setValue(PropertyDetailsState.UserPrivacyTermsConsentResult(userConsent, originLeadActionType))
                }, {
                    if (it is AccountException.UserNotLoggedException) {
                        state.setValue(PropertyDetailsState.UserPrivacyTermsConsentResult(userConsent, originLeadActionType))
                    } else {
                        state.setValue(PropertyDetailsState.UserPrivacyTermsSendError(it))
                    }
                })
            .disposedBy(compositeDisposable)
    }

    fun setLeadFormListener(leadFormListener: LeadFormListener) {
        this.leadFormListener = leadFormListener
    }

    /**
     * Only photoCounterText is notified, so this is the one getter that refreshes when the
     * position changes.
     */
    fun setPhotoSelectedPosition(position: Int) {
        photoSelectedPosition = position
        notifyPropertyChanged(BR.photoCounterText)
    }

    /**
     * Must be called by the owner when the screen goes away; without it, in-flight requests keep
     * running and later write to state.
     */
    fun onCleared() {
        compositeDisposable.dispose()
    }

    /**
     * Static helpers callable from Java and from binding expressions; they do not touch instance
     * state.
     */
    companion object {
        @JvmStatic
        fun loadImageView(imageView: ImageView, imageUri: String?) {
            // A null or empty URI returns early and leaves whatever image the view already shows.
            if (TextUtils.isEmpty(imageUri)) {
                return
            }

            Picasso.get().load(imageUri)
                .centerInside()
                .fit()
                .into(imageView)
        }

        @JvmStatic
        fun loadImageView(imageView: ImageView, imageUri: String?, placeHolder: Drawable?) {
            // Both a URI and a placeholder are required; a null placeholder skips loading
            // entirely. Unlike the other overloads, no centerInside is applied.
            if (TextUtils.isEmpty(imageUri) || placeHolder == null) {
                return
            }

            Picasso.get().load(imageUri)
                .placeholder(placeHolder)
                .fit()
                .into(imageView)
        }


        @JvmStatic
        fun loadImageViewCenterInside(imageView: ImageView, imageUri: String?, placeHolder: Drawable?) {
            if (TextUtils.isEmpty(imageUri) || placeHolder == null) {
                return
            }

            Picasso.get().load(imageUri)
                .placeholder(placeHolder)
                .centerInside()
                .fit()
                .into(imageView)
        }

        /**
         * The height is in pixels and truncated, so 120.7 becomes 120. Reassigning layoutParams
         * makes the view apply the change.
         */
        @JvmStatic
        fun setLayoutHeight(view: View, height: Float) {
            val layoutParams = view.layoutParams
            layoutParams.height = height.toInt()
            view.layoutParams = layoutParams
        }

        @JvmStatic
        fun setPadding(view: View, padding: Int) {
            // The value is taken as dp, converted to pixels and applied equally to all four sides.
            val paddingPx = Utils.dpToPx(view.context, padding).toInt()
            view.setPadding(paddingPx, paddingPx, paddingPx, paddingPx)
        }

        @JvmStatic
        fun strike(view: TextView, value: String) {
            view.text = value
            // OR keeps existing paint flags and adds strike-through. Nothing here clears the flag,
            // so a reused view stays struck.
            view.paintFlags = view.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }
    }
}
