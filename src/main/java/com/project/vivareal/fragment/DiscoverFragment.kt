/*
 * Shows a list of property recommendations under a header, driven by the state LiveData of a view
 * model. When the view is created the fragment starts observing that state and asks for both the
 * user and the recommendations. Resume, logout and activity results ask again. When
 * recommendations are found, the list is rebuilt from a header adapter and a property adapter
 * joined together, and one rendered event is sent per recommendation. Scrolling then sends a
 * viewed event once per position. The stored user is read only when the header is built, so a user
 * update shows on the next list build.
 */
package com.project.vivareal.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.project.vivareal.R
import com.project.vivareal.adapter.DiscoverHeaderAdapter
import com.project.vivareal.adapter.DiscoverPropertyAdapter
import com.project.vivareal.analytics.Analytics
import com.project.vivareal.core.common.Constants
import com.project.vivareal.core.common.ErrorHandler
import com.project.vivareal.core.common.IAnalyticsManager
import com.project.vivareal.core.common.SystemPreferences
import com.project.vivareal.core.controllers.UserController
import com.project.vivareal.core.enums.Screen
import com.project.vivareal.core.ext.analytics.sendShowcaseRenderedEvent
import com.project.vivareal.core.ui.fragments.BaseFragment
import com.project.vivareal.core.adapters.main.MainTabListener
import com.project.vivareal.legacyAnalytics.AnalyticsManager
import com.project.vivareal.login.LoginActivity
import com.project.vivareal.pojos.User
import com.project.vivareal.recommendations.domain.entity.DiscoverRecommendation
import com.project.vivareal.viewmodel.discover.DiscoverViewModel
import com.project.vivareal.viewmodel.discover.states.DiscoverViewState
import kotlinx.android.synthetic.main.fragment_discover.*
import org.koin.java.KoinJavaComponent

class DiscoverFragment : BaseFragment(), MainTabListener {

    /**
     * Set only by OnUserDataRefreshed states. A null user makes the header treat the visitor as
     * unavailable.
     */
    private var user: User? = null
    /**
     * Keys are indexes into the recommendation list, not adapter positions. Nothing here clears
     * the map, so a position already reported is not reported again when a later list is shown.
     */
    private val renderedRecommendations = mutableMapOf<Int, DiscoverRecommendation>()
    private val viewModel by KoinJavaComponent.inject<DiscoverViewModel>(DiscoverViewModel::class.java)
    private val analyticsManager: IAnalyticsManager by lazy { AnalyticsManager.getInstance() }
    private val analytics by KoinJavaComponent.inject<Analytics>(Analytics::class.java)
    private val userController by KoinJavaComponent.inject<UserController>(UserController::class.java)
    private val systemPreferences by KoinJavaComponent.inject<SystemPreferences>(SystemPreferences::class.java)
    /**
     * Read once, on the first list build. Later changes to the saved filter are not seen by this
     * fragment instance.
     */
    private val filteredBusinessId by lazy {
        systemPreferences.loadCurrentFilter().businessId
    }

    /**
     * Refreshes the user on any result, whatever the request or result code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        viewModel.refreshUser()
    }

    override fun getLayout(): Int {
        return R.layout.fragment_discover
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun onLogoutClicked() {
        viewModel.refreshUser()
    }

    /**
     * Fetches again each time the fragment comes back to the foreground, so returning from another
     * screen reloads the list.
     */
    override fun onResume() {
        super.onResume()
        viewModel.refreshUser()
        viewModel.fetchRecommendations()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with the view's lifecycle owner stops delivery once the view is destroyed.
        viewModel.state.observe(viewLifecycleOwner, { handleViewState(it) })
        viewModel.refreshUserAndRecommendations()
    }

    private fun createHeaderAdapter(context: Context): DiscoverHeaderAdapter {
        val isAuthenticated = userController.isUserLogged
        // The user counts as available only when logged in and the stored user is known and not
        // anonymous. The name falls back to an empty string.
        val isUserAvailable = user?.isAnonymous == false && isAuthenticated

        return DiscoverHeaderAdapter(
            context,
            isUserAvailable,
            user?.name ?: ""
        ) { startLoginActivity() }
    }

    fun refresh() {
        viewModel.fetchRecommendations()
    }

    fun onRecommendationsFetchError(state: DiscoverViewState.OnRecommendationsFetchError) {
        ErrorHandler.recordException(state.error)
    }

    fun onRecommendationsFounded(state: DiscoverViewState.OnRecommendationsFounded) {
        showRecommendations(state.recommendations)
    }

    override fun trackOpenFragmentEvent() {
        AnalyticsManager.getInstance().userOpenDiscoverList(userController.user)
        analyticsManager.discoverTabClicked()
    }

    /**
     * The rendered event goes out for every recommendation on each build, unlike the viewed event,
     * which is sent once per position.
     */
    private fun showRecommendations(recommendations: List<DiscoverRecommendation>) {
        setupSimilarPropertiesList(recommendations)
        recommendations.forEach{
            sendRecommendationEvent(it, listOf("RENDERED"))
        }
    }

    /**
     * The when covers each state type shown. Normal changes nothing.
     */
    fun handleViewState(state: DiscoverViewState) {
        when (state) {
            is DiscoverViewState.OnRecommendationsFounded -> onRecommendationsFounded(state)
            is DiscoverViewState.OnRecommendationsFetchError -> onRecommendationsFetchError(
                state
            )
            is DiscoverViewState.OnUserDataRefreshed -> user = state.user
            DiscoverViewState.Normal -> Unit
        }
    }

    private fun startLoginActivity() {
        val intent = Intent(context, LoginActivity::class.java)
        // The extra carries 1 while the activity is started with Constants.REQUEST_OPEN_LOGIN as
        // its request code.
        intent.putExtra("request_code", 1)
        activity?.startActivityForResult(intent, Constants.REQUEST_OPEN_LOGIN)
    }

    private fun sendRecommendationEvent(
        recommender: DiscoverRecommendation,
        actions: List<String>
    ) {
        // Sends the recommender, its version, the discover screen value and the ids of its
        // properties in order, together with the given actions.
        analytics.sendShowcaseRenderedEvent(
            recommender.recommender,
            recommender.version,
            Screen.DISCOVER.value,
            null,
            recommender.properties.map { it.propertyId },
            actions,
            recommender.properties.size,
            1,
            recommender.properties.size,
            1
        )
    }

    private fun setupSimilarPropertiesList(items: List<DiscoverRecommendation>) {
        context?.let {
            // New adapters and a new layout manager are made on every call and replace those
            // already on the view, so the header picks up the current user.
            val discoverPropertyAdapter = DiscoverPropertyAdapter(items, filteredBusinessId)
            val linearLayoutManager = LinearLayoutManager(context)
            val discoverHeaderAdapter = createHeaderAdapter(it)
            val concatAdapter = ConcatAdapter(discoverHeaderAdapter, discoverPropertyAdapter)
            val recyclerView = rv_recommendations

            recyclerView.apply {
                layoutManager = linearLayoutManager
                adapter = concatAdapter
                // Each list shown reuses this view, so the divider is added once and the scroll
                // listener of an earlier list is taken off.
                if (itemDecorationCount == 0) addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
                clearOnScrollListeners()
                // Reports a recommendation as viewed the first time it becomes the top visible item.
                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        val firstVisibleViewItemPosition =
                            linearLayoutManager.findFirstVisibleItemPosition()

                        if (firstVisibleViewItemPosition >= 0) {
                            // Maps the adapter position to a list index by subtracting the header
                            // rows. For example, with 1 header row and first visible position 3,
                            // the index is 2, which is items[2]. While the header is on top the
                            // index is negative and skipped.
                            val position =
                                firstVisibleViewItemPosition - discoverHeaderAdapter.itemCount

                            // Viewed events count only while the fragment's menu visibility flag
                            // is set, and only for positions not yet recorded.
                            if (!renderedRecommendations.containsKey(position) && isMenuVisible) {
                                if (position >= 0) {
                                    val recommendation = items[position]
                                    sendRecommendationEvent(recommendation, listOf("VIEWED"))
                                    renderedRecommendations[position] = recommendation
                                }
                            }
                        }
                    }
                })
            }
        }
    }
}
