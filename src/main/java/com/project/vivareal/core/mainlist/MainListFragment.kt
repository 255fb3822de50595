/*
 * Shows a paged list of property search results in a RecyclerView, driven by a view model whose
 * ResultPageState values the fragment observes and turns into list updates, error and blank views,
 * favorite row refreshes, and login or install prompts. Requests start in loadProperties, which
 * picks the view-model call from the deep link. Each success reaches onListPropertiesLoaded, which
 * appends to the adapter, advances the page counter and attaches a PaginationScrollListener, so
 * scrolling near the end requests the next page. The page counter, the isLoading flag and the
 * adapter's ended and loading flags are shared by these paths. On save the list goes to
 * CacheRepository and the counts go to the Bundle, and onViewCreated rebuilds the list from both.
 */
package com.project.vivareal.core.mainlist

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.instantapps.InstantApps
import com.project.vivareal.analytics.Analytics
import com.project.vivareal.core.R
import com.project.vivareal.core.adapters.PropertyListAdapter
import com.project.vivareal.core.adapters.main.MainTabListener
import com.project.vivareal.core.common.Constants
import com.project.vivareal.core.common.FavoriteClickListener
import com.project.vivareal.core.common.IAnalyticsManager
import com.project.vivareal.core.common.Navigation
import com.project.vivareal.core.common.SystemPreferences
import com.project.vivareal.core.common.Util
import com.project.vivareal.core.common.events.NewPropertiesPage
import com.project.vivareal.core.common.events.PropertySavedEvent
import com.project.vivareal.core.common.events.RefreshPropertyListEvent
import com.project.vivareal.core.data.CacheRepository
import com.project.vivareal.core.enums.ResultPageState
import com.project.vivareal.core.enums.Screen
import com.project.vivareal.core.events.PropertyRemovedEvent
import com.project.vivareal.core.exceptions.NetworkException
import com.project.vivareal.core.exceptions.NoInternetConnectionException
import com.project.vivareal.core.ext.analytics.sendShowcaseRenderedEvent
import com.project.vivareal.core.managers.PrivacyTermConsentManager
import com.project.vivareal.core.ui.fragments.BaseMainFragment
import com.project.vivareal.core.ui.fragments.CustomAlertDialog
import com.project.vivareal.core.ui.holders.PromotionHeaderViewHolder
import com.project.vivareal.pojos.Pagination
import com.project.vivareal.pojos.Property
import com.project.vivareal.pojos.PropertyCount
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.list_layout.*
import org.koin.java.KoinJavaComponent

class MainListFragment : BaseMainFragment(), MainTabListener {

    /**
     * Koin resolves these dependencies lazily, on first access rather than at construction.
     */
    private val systemPreferences: SystemPreferences by KoinJavaComponent.inject(SystemPreferences::class.java)
    private val privacyTermConsentManager: PrivacyTermConsentManager by KoinJavaComponent.inject(PrivacyTermConsentManager::class.java)
    private val analyticsManager: IAnalyticsManager by KoinJavaComponent.inject(IAnalyticsManager::class.java)
    private val analytics: Analytics by KoinJavaComponent.inject(Analytics::class.java)


    /**
     * Set to true in onCreate and passed once to the adapter constructor.
     */
    private var isInitialSearch = false
    /**
     * True only on a fresh creation without saved counts. Cleared after the first loaded page and
     * passed to shouldRequestProperties.
     */
    private var isFirstLoad = false
    /**
     * Written only by the state observer and read by updateLoadingIcon, so it reflects the last
     * observed state.
     */
    private var isLoading = false
    /**
     * Counts pages already shown. When it is 0, the next successful page clears the adapter before
     * appending.
     */
    private var page = 0
    private var listeners: MainListFragmentListeners? = null
    /**
     * Scratch list that is refilled from the adapter on every promotion header click before being
     * sent as an extra.
     */
    private val properties = ArrayList<Property>()
    private val viewModel: MainListViewModel by KoinJavaComponent.inject(MainListViewModel::class.java)
    private val cacheRepository: CacheRepository by KoinJavaComponent.inject(CacheRepository::class.java)
    /**
     * In an instant app the install dialog is shown. Otherwise the view model decides, and its
     * answer comes back as a Favorite, RedirectToLogin or ConfirmRemoveFavorite state.
     */
    private val navigationCallback: FavoriteClickListener by lazy {
        object : FavoriteClickListener {
            override fun onFavoriteClick(view: View, property: Property) {
                if (InstantApps.isInstantApp(view.context)) {
                    showInstantAppDialog(view)
                } else {
                    viewModel.onFavoriteClick(property)
                }
            }

        }
    }

    private var adapter: PropertyListAdapter? = null
    private var layoutManager: LinearLayoutManager? = null
    private var scrollListener: PaginationScrollListener? = null
    override fun getLayout() = R.layout.list_layout

    /**
     * Delegates to the adapter; does nothing if the adapter was never created.
     */
    fun updateBookmark(property: Property) {
        adapter?.addOrRemoveBookmark(property)
    }

    /**
     * The retry button reuses the deep link captured in onViewCreated, so a retry repeats the same
     * kind of request.
     */
    private fun setupClickListeners(deepLink: String?) {

        buttonRetry.setOnClickListener {
            loadProperties(deepLink)
        }

        textViewHelpCenter.setOnClickListener {
            Util.showHelpCenterTab(context)
        }

        // Both the button and the whole blank-state view report the same source label to the host
        // activity.
        btn_blankstate.setOnClickListener {
            listeners?.onFilterClicked("blankStateButton")
        }

        blank_state_view.setOnClickListener {
            listeners?.onFilterClicked("blankStateButton")
        }
    }

    fun onFavoriteClicked(property: Property) =
        viewModel.onFavoriteClick(property)


    /**
     * Runs only while attached, because the activity is the receiver here; that is why the view is
     * reached through this@MainListFragment. The observer calls this on every state, so the slide
     * animation replays on each state change.
     */
    fun updateLoadingIcon() {
        activity?.run {
            if (isLoading) {
                this@MainListFragment.loading_icon.visibility = View.VISIBLE
                this@MainListFragment.loading_icon.startAnimation(
                    AnimationUtils.loadAnimation(
                        this,
                        R.anim.slide_up_fade_in
                    )
                )
            } else {
                this@MainListFragment.loading_icon.visibility = View.GONE
                this@MainListFragment.loading_icon.startAnimation(
                    AnimationUtils.loadAnimation(
                        this,
                        R.anim.slide_down_fade_out
                    )
                )
            }
        }

    }

    /**
     * Passes the recommender metadata and list to the adapter and signals one insertion at adapter
     * position 1. It then sends a showcase event that includes the ids of both the current
     * listings and the recommendations.
     */
    private fun showRecommendations(
        recommenderType: String?,
        recommenderVersion: String?,
        recommendationsList: List<Property>
    ) {
        adapter?.run {
            setRecommenderType(recommenderType)
            setRecommenderVersion(recommenderVersion)
            addRecommendationList(recommendationsList)
            notifyItemInserted(1)
        }
        analytics.sendShowcaseRenderedEvent(
            recommenderType,
            recommenderVersion,
            Screen.RESULT_PAGE.value,
            adapter?.propertyList?.map { it.propertyId },
            recommendationsList.map { it.propertyId },
            listOf("RENDERED", "VIEWED"),
            recommendationsList.size,
            1,
            recommendationsList.size,
            1
        )


    }

      /**
       * Started through the activity, so the activity's onActivityResult receives
       * REQUEST_OPEN_LOGIN, not this fragment.
       */
      private fun startLoginForResult(property: Property) {
        val intent = Intent("com.project.vivareal.LOGIN")
        intent.putExtra("extra_property", property)
        requireActivity().startActivityForResult(intent, Constants.REQUEST_OPEN_LOGIN)
    }


    /**
     * Public entry point; the scroll listener calls it with null, which loads the next map page.
     */
    fun searchWithDeepLink(deepLink: String?) {
        loadProperties(deepLink)
    }

    /**
     * Marks the adapter as not ended and loading before the request, so the scroll listener's
     * isLoading check blocks a second request until the page arrives.
     */
    private fun loadProperties(deepLink: String?) {

        adapter?.apply {
            setEnded(false)
            setLoading(true)
        }

        // A null or empty link requests by map with the current page, an amenity link requests
        // with the page plus the link, and any other link goes to onDeepLink without a page.
        if (deepLink.isNullOrEmpty()) {
            viewModel.requestPropertiesFromMap(page)
        } else if (viewModel.isAmenityDeepLink(deepLink)) {
            viewModel.requestPropertiesWithAmenities(page, deepLink)
        } else {
            viewModel.onDeepLink(deepLink)
        }

    }


    private fun resetPage() {
        page = 0
    }

    /**
     * NetworkException includes its error code in the formatted message.
     * NoInternetConnectionException and every other error use fixed strings.
     */
    private fun showError(error: Throwable) {
        when (error) {
            is NetworkException -> {
                textError.text =
                    String.format(
                        getString(R.string.search_error),
                        "C\u00f3digo de erro: ${error.errorCode}"
                    )
            }

            is NoInternetConnectionException -> {
                textError.text = getString(R.string.no_internet)
            }
            else -> textError.text = getString(R.string.unknown_search_error)
        }
    }


    /**
     * Uses viewLifecycleOwner, so it must run after the view exists (it is called from
     * onViewCreated). Every state first clears isLoading and hides the icon; only
     * RequestPropertiesLoading turns it back on.
     */
    private fun setupModel() =
        viewModel.state.observe(viewLifecycleOwner, Observer<ResultPageState> { state ->
            this@MainListFragment.isLoading = false
            updateLoadingIcon()
            when (state) {
                is ResultPageState.RequestPropertiesLoading -> {
                    this@MainListFragment.isLoading = true
                    updateLoadingIcon()
                }

                is ResultPageState.RequestPropertiesError -> {
                    // Hides the list and shows the error panel. Marking the adapter ended stops
                    // the scroll listener from requesting more pages.
                    showError(state.error)
                    recycler_view.visibility = View.GONE
                    search_error.visibility = View.VISIBLE
                    adapter?.apply {
                        setEnded(true)
                        notifyDataSetChanged()
                        setLoading(false)
                    }
                    updateLoadingIcon()
                }

                is ResultPageState.RequestPropertiesEmpty -> {
                    // Marks the list ended and shows the blank state while the recycler keeps its
                    // current visibility.
                    adapter?.setEnded(true)
                    blank_state_view.visibility = View.VISIBLE
                }

                is ResultPageState.RequestPropertiesSuccess -> {
                    // Unpacks the result into list, mix and counts for the shared loading path.
                    state.propertyResult.run {
                        onListPropertiesLoaded(this.propertyList, this.propertyMix, this.propertyCount)
                    }
                   }

                is ResultPageState.RequestRecommendationsSuccess -> {
                    showRecommendations(
                        state.recommenderType,
                        state.recommenderVersion,
                        state.recommendationsList
                    )
                }
                is ResultPageState.Idle -> Unit
                is ResultPageState.Favorite -> updateFavoriteState(
                    state.property,
                    state.property.isSaved
                )
                is ResultPageState.RedirectToLogin -> {
                    // The state decides between asking first in a dialog and going straight to the
                    // login screen.
                    if (state.shouldShowDialog) {
                        showLoginRequiredAlertDialog(state.property)
                    } else {
                        startLoginForResult(state.property)
                    }
                }
                is ResultPageState.ConfirmRemoveFavorite -> {
                    showConfirmRemoveFavoriteAlertDialog(state.property, state.deletesFavoriteAction)
                }
                is ResultPageState.InstantAppRedirect -> {
                    // Request code 1001 is what the install prompt reports back to the activity.
                    if (state.shouldShowInstallPrompt) {
                        InstantApps.showInstallPrompt(requireActivity(),
                            1001,
                            "instant_app"
                        )
                    } else {
                        Navigation.navToStore(requireActivity())
                    }
                }
                is ResultPageState.ShowOneTimePrivacyTermsDialog -> {
                    // Skips the dialog if detached. The preference is stored before the dialog
                    // appears, so it is marked as shown even if the user leaves without answering.
                    val currentActivity = activity ?: return@Observer
                    systemPreferences.setHasShowUpdateUserConsentToPrivacyTermsDialog(true)
                    privacyTermConsentManager.showUserConsentDialog(currentActivity) { sendConsent ->
                        viewModel.sendUserConsentToPrivacyTerms(sendConsent)
                    }
                }
            }


        })

    /**
     * The tag lookup keeps a second copy of the dialog from stacking on the first. Cancel
     * refreshes the row so its favorite icon matches property.isSaved again.
     */
    private fun showConfirmRemoveFavoriteAlertDialog(
        property: Property,
        deletesFavoriteAction: (Property) -> Unit
    ) {
        val confirmRemoveFavoriteDialog = CustomAlertDialog(
            null,
            R.string.label_delete_property_message,
            R.string.label_delete, R.string.label_cancel,
            { deletesFavoriteAction(property) },
            { updateFavoriteState(property, property.isSaved) }
        )
        val currentActivity = requireActivity()
        val fm = currentActivity.supportFragmentManager
        if (fm.findFragmentByTag("confirmRemoveFavoriteAlertDialog") == null) {
            confirmRemoveFavoriteDialog.show(fm, "confirmRemoveFavoriteAlertDialog")
        }
    }

    /**
     * The tag is checked before the dialog is built. Install passes whether the clicked view's
     * context is an Activity to the view model.
     */
    private fun showInstantAppDialog(view: View) {
        val currentActivity = requireActivity()
        val fm = currentActivity.supportFragmentManager
        if (fm.findFragmentByTag("instantAppInstall") == null) {
            val dialog = CustomAlertDialog(
                null,
                R.string.instant_app_install_message_favorite,
                R.string.install, R.string.not_yet,
                { viewModel.showInstantAppRedirect(view.context is Activity) },
                { }
            )
            dialog.show(requireActivity().supportFragmentManager, "instantAppInstall")
        }
    }

    /**
     * Accepting starts login for the same property. Declining refreshes the row from its current
     * saved flag. The tag guard prevents duplicates.
     */
    private fun showLoginRequiredAlertDialog(property: Property) {
        val loginNeededAlertDialog = CustomAlertDialog(
            R.string.login_title,
            R.string.login_needed_body, R.string.yes_lets_go, R.string.not_yet,
            { startLoginForResult(property) },
            { updateFavoriteState(property, property.isSaved) }
        )
        val currentActivity = requireActivity()
        val fm = currentActivity.supportFragmentManager
        if (fm.findFragmentByTag("loginNeededAlertDialog") == null) {
            loginNeededAlertDialog.show(fm, "loginNeededAlertDialog")
        }
    }

    /**
     * Shows the list and hides the blank and error views. It clears the adapter only for page 0,
     * increments page, appends the listing and mix lists, and then decides whether pagination has
     * ended.
     */
    private fun onListPropertiesLoaded(
        propertyList: List<Property>?,
        mixList: List<Property>?,
        propertyCount: PropertyCount
    ) {
        blank_state_view.visibility = View.GONE
        search_error.visibility = View.GONE
        recycler_view.visibility = View.VISIBLE

        if (page == 0) {
            adapter?.clear()
        }
        page++

        propertyList?.let {
            adapter?.apply {
                setListingCount(propertyCount.listingsCount)
                setMixCount(propertyCount.mixCount)
                addPropertyList(it)
                addPropertyList(mixList)
            }
            // The event is posted only when the page list is non-null.
            EventBus.getDefault().post(NewPropertiesPage(it))
        }
        val totalCount = propertyCount.totalCount
        // Ended when this page is null or empty, or when the adapter's list size equals the total.
        // For example, a total of 70 ends pagination once the adapter list holds 70 items.
        val hasEndedCondition = propertyList.isNullOrEmpty() || totalCount == adapter?.propertyList?.size

        adapter?.setEnded(hasEndedCondition)
        // A newly created listener is attached after every loaded page.
        scrollListener = PaginationScrollListener()

        recycler_view.run {
            scrollListener?.let {
                removeOnScrollListener(it)
                addOnScrollListener(it)
            }
        }

        // The page has already been incremented here, so the pagination and the ranking event
        // describe the count including this page.
        val pagination = Pagination(page, propertyCount.totalCount, 35)
        adapter?.setPagination(pagination)
        val rankingRenderedEvent = viewModel.buildRankingRenderedEvent(propertyList, pagination)
        viewModel.trackEvent(rankingRenderedEvent)
        afterPropertiesLoaded()
        // Cleared last, so a later shouldRequestProperties check sees that the first load is done.
        isFirstLoad = false
    }

    /**
     * Reads the business id from the saved filter, then clears listings and recommendations and
     * resets to page 0. It loads with a null deep link, which means a map request, and reloads
     * recommendations.
     */
    override fun newSearch() {
        val businessId = systemPreferences.loadCurrentFilter().businessId
        adapter?.setBusinessId(businessId)
        adapter?.clear()
        adapter?.clearRecommendations()
        adapter?.notifyDataSetChanged()
        resetPage()
        adapter?.seHeaderVisibility(true)
        loadProperties(null)
        viewModel.loadRecommendations()
        updateLoadingIcon()
    }


    /**
     * Returns false so the back press is not consumed here.
     */
    override fun onBackPressed() = false

    /**
     * The host activity must implement MainListFragmentListeners; otherwise attaching throws a
     * ClassCastException that names the activity class.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is Activity) {
            var activity: Activity = context
            try {
                listeners = activity as MainListFragmentListeners
            } catch (castException: ClassCastException) {
                throw ClassCastException(activity.javaClass.simpleName + " must implement MainListFragmentListeners")
            }

        }
    }

    /**
     * Implemented by the host activity to react to filter requests and their source label.
     */
    interface MainListFragmentListeners {
        fun onFilterClicked(source: String)
    }

    /**
     * The adapter lives in the fragment, not the view, so onViewCreated can attach it to each
     * recreated RecyclerView. It is only built if an activity is present at this point.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isInitialSearch = true

        // A saved total count marks a restore, which leaves isFirstLoad false so no fresh request
        // is made.
        if (savedInstanceState == null || !savedInstanceState.containsKey(EXTRA_TOTAL_LISTINGS_COUNT)) {
            isFirstLoad = true
        }
        activity?.let {
            adapter = PropertyListAdapter(
                it,
                "listScreen",
                true,
                isInitialSearch,
                navigationCallback
            )
        }
        adapter?.setNewSearch(View.OnClickListener { listeners?.onFilterClicked("blankStateButton") })
        adapter?.setOnPromotionClickListener(object : PromotionHeaderViewHolder.PromotionHeaderListener {
            // Copies the adapter's current list into properties and opens the promotion screen
            // with that list as a parcelable extra.
            override fun onHeaderClicked() {
                properties.clear()
                properties.addAll(propertiesList)
                startActivity(
                    Navigation.navPromotion(properties).putParcelableArrayListExtra(
                        "PromotionPropertyListFragment.property_extra",
                        properties
                    )
                )
                analyticsManager.clickPromotionBanner()
            }

            override fun onCloseButtonClicked() {
            }
        })
        adapter?.seHeaderVisibility(true)
    }

    /**
     * The property list is stored in CacheRepository instead of the Bundle, and only the page and
     * counts go to outState. The presence of EXTRA_TOTAL_LISTINGS_COUNT is the restore marker
     * checked in onCreate and onViewCreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        cacheRepository.propertyListCache = propertiesList
        outState.run {
            putInt("page", page)
            putInt(EXTRA_TOTAL_LISTINGS_COUNT, adapter?.totalCount ?: 0)
            putInt(EXTRA_LISTINGS_COUNT, adapter?.listingsCount ?: 0)
            putInt(EXTRA_MIX_COUNT, adapter?.mixCount ?: 0)
        }

    }

    /**
     * Wires the clicks and the observer, attaches the layout manager and adapter, and then either
     * starts a request or rebuilds from saved state.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.run {
            val deepLinkNavigation = arguments?.getString("extra_deep_url")
            // Only the path after the site prefix is passed on
            val deepLink = deepLinkNavigation?.replace("https://www.homes.example/", "")
            setupClickListeners(deepLink)
            setupModel()
            layoutManager = LinearLayoutManager(this)
            this@MainListFragment.recycler_view.run {
                layoutManager = this@MainListFragment.layoutManager
                adapter = this@MainListFragment.adapter
            }
            if (viewModel.shouldRequestProperties(isFirstLoad, deepLink)) {
                (this@MainListFragment.loading_icon.background as AnimationDrawable).start()
                updateLoadingIcon()
                loadProperties(deepLink)
                viewModel.loadRecommendations()
            }

            // The saved page is reduced by one because onListPropertiesLoaded increments it again.
            // For example, a saved 3 becomes 2 and then 3, while a saved 1 becomes 0, so the
            // adapter is cleared first.
            savedInstanceState?.run {
                if (containsKey(EXTRA_TOTAL_LISTINGS_COUNT)) {
                    page = getInt("page", 0) - 1
                    val list = cacheRepository.propertyListCache
                    val totalListingsCount = getInt(EXTRA_TOTAL_LISTINGS_COUNT, 0)
                    val listingsCount = getInt(EXTRA_LISTINGS_COUNT, 0)
                    val mixCount = getInt(EXTRA_MIX_COUNT, 0)
                    // Only the listing and mix counts are set on the rebuilt PropertyCount.
                    val propertyCount = PropertyCount()
                    propertyCount.setListingsCount(listingsCount)
                    propertyCount.setMixCount(mixCount)
                    onListPropertiesLoaded(list, ArrayList(), propertyCount)
                }
            }
        }

    }

    /**
     * Reports opening of the ranking tab to analytics.
     */
    override fun trackOpenFragmentEvent() {
        analyticsManager.rankingTabClicked()
    }

    /**
     * Returns a new empty list when the adapter does not exist.
     */
    override fun getPropertiesList() = adapter?.propertyList ?: ArrayList()

    /**
     * Subscribes to EventBus only while resumed, guarded so it is never registered twice. onPause
     * unregisters it.
     */
    override fun onResume() {
        super.onResume()
        adapter?.notifyDataSetChanged()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onPause() {
        EventBus.getDefault().unregister(this)
        super.onPause()
    }

    /**
     * greenrobot EventBus delivers onEventMainThread handlers on the main thread; a refresh event
     * restarts the search from page 0.
     */
    fun onEventMainThread(event: RefreshPropertyListEvent) {
        newSearch()
    }

    /**
     * Updates the adapter's bookmark for the property and refreshes its row with the saved flag
     * copied.
     */
    fun onPropertySaved(
        event: PropertySavedEvent
    ) {
        val property = event.property
        updateBookmark(property)
        updateFavoriteState(event.property, true)
    }

    /**
     * Runs the same bookmark update and row refresh as onPropertySaved for the removed property.
     */
    fun onPropertyRemoved(
        event: PropertyRemovedEvent
    ) {
        val property = event.property
        updateBookmark(property)
        updateFavoriteState(event.property, true)
    }

    /**
     * Finds the property through indexOf, so equals decides the match, and does nothing when it is
     * absent. The list index is converted to an adapter position with getItemPosition before the
     * row is redrawn.
     */
    fun updateFavoriteState(property: Property, isBookmark: Boolean) {
        val propertyList = adapter?.propertyList.orEmpty()
        val indexProperty = propertyList.indexOf(property)
        if (indexProperty >= 0) {
            if (isBookmark) {
                // Only with isBookmark is the saved flag copied onto the instance held in the
                // list.
                propertyList[indexProperty].setSaved(property.isSaved)
            }
            adapter?.apply {
                val positionProperty = getItemPosition(indexProperty)
                notifyItemChanged(positionProperty)
            }
        }
    }


    /**
     * Stops the adapter's loading flag and redraws the whole list, then lets the view model decide
     * whether to show the privacy terms dialog.
     */
    fun afterPropertiesLoaded() {
        updateLoadingIcon()
        adapter?.run {
            setLoading(false)
            notifyDataSetChanged()

        }
        viewModel.showPrivacyTermsDialogIfNeeded()
    }

    /**
     * Loads the next page when a downward scroll comes within threshold items of the end. It stays
     * idle when the adapter is missing, ended, loading or empty.
     */
    inner class PaginationScrollListener : RecyclerView.OnScrollListener() {

        private val threshold = 5

        private fun isReachingTheBottom(
            firstVisibleItem: Int,
            visibleItemCount: Int,
            totalItemCount: Int
        ): Boolean {
            val adapter = this@MainListFragment.adapter

            return !(adapter == null || adapter.hasEnded()) &&
                    !adapter.isLoading &&
                    totalItemCount > 0 &&
                    firstVisibleItem + visibleItemCount + threshold > totalItemCount
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

            // Only downward scrolls are checked; upward or horizontal-only scrolls never trigger
            // loading.
            if (dy > 0) {
                layoutManager?.apply {
                    val visibleItemCount = childCount
                    val totalItemCount = itemCount
                    val firstVisibleItem = findFirstVisibleItemPosition()

                    if (isReachingTheBottom(firstVisibleItem, visibleItemCount, totalItemCount)) {
                        searchWithDeepLink(null)
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * Bundle keys written in onSaveInstanceState and read back in onCreate and onViewCreated.
         */
        private const val EXTRA_TOTAL_LISTINGS_COUNT = "totalListingsCount"
        private const val EXTRA_LISTINGS_COUNT = "listingsCount"
        private const val EXTRA_MIX_COUNT = "mixCount"

    }


}
