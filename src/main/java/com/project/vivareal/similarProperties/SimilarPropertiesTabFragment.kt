/*
 * Shows one nearby property at a time, picked around the device's last known location, and lets
 * the user send a lead for it or skip to the next one. Control runs from onActivityCreated, which
 * asks the view model to check the location permission. The state LiveData observer then routes
 * each state to a view method. fetchLocationAndSearch turns the location and the current radius
 * into bounds for viewModel.fetchProperties. A NextProperty state places a PropertyDetailsFragment
 * into the container. selectedProperty, centerLatLng, searchBounds and radius are shared between
 * the search, the radius dialog and the lead flow.
 */
package com.project.vivareal.similarProperties

import android.Manifest.permission
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.AnimationDrawable
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.cardview.widget.CardView
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProviders
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.appbar.AppBarLayout
import com.project.vivareal.R
import com.project.vivareal.VivaApplication
import com.project.vivareal.core.analytics.enums.ScreenOption
import com.project.vivareal.core.common.ErrorHandler
import com.project.vivareal.core.common.FilterBuilder
import com.project.vivareal.core.common.SystemPreferences
import com.project.vivareal.core.common.Utils
import com.project.vivareal.core.enums.PreferredContact
import com.project.vivareal.core.mainlist.MainListFragment
import com.project.vivareal.core.tasks.SendLeadsTask
import com.project.vivareal.core.ui.fragments.GenericFragment
import com.project.vivareal.core.ui.fragments.OneClickLeadDialogFragment
import com.project.vivareal.legacyAnalytics.AnalyticsManager
import com.project.vivareal.pojos.Lead
import com.project.vivareal.pojos.Property
import com.project.vivareal.propertyDetails.LeadFormActivity
import com.project.vivareal.propertyDetails.PropertyDetailsFragment
import com.project.vivareal.util.ViewModelFactory
import io.reactivex.disposables.CompositeDisposable

/**
 * Hosts the similar-properties tab; its view switches between the location request panel, the
 * property container, the empty state and a loading icon.
 */
class SimilarPropertiesTabFragment : GenericFragment() {


    /**
     * Set only in showNextPropertyView, so it stays null until the first property arrives; the
     * lead flow and requestNextProperty read it.
     */
    private var selectedProperty: Property? = null

    /**
     * Last bounds sent to the view model; refresh reuses them and does nothing while this is null.
     */
    private var searchBounds: LatLngBounds? = null

    /**
     * Stored from the last location so the radius dialog can rebuild bounds without asking for the
     * location again.
     */
    private var centerLatLng: LatLng? = null

    /**
     * Built on the first header click and then reused, so its seek bar keeps its last position
     * between openings.
     */
    private var radiusDialog: AlertDialog? = null

    /**
     * Written by updateButtonsPosition and read later by the app bar offset listener, so the
     * listener always uses the latest value.
     */
    private var buttonsOffset: Float = 0f

    /**
     * Kept so the same listener can be removed before a new one is added and again in
     * onDestroyView.
     */
    private var offsetListener: AppBarLayout.OnOffsetChangedListener? = null

    /**
     * Passed as-is to FilterBuilder.toBounds; the UI shows radius / 1000, so 5000 appears as 5.
     */
    private val defaultRadius = 5000

    private val viewModelFactory: ViewModelFactory by lazy {
        ViewModelFactory.getInstance(activity?.application)
    }

    private val fusedLocationClient: FusedLocationProviderClient by lazy {
        LocationServices.getFusedLocationProviderClient(requireActivity())
    }

    /**
     * Changed only by the radius dialog's OK button, to a value between 1000 and 30000 in steps of
     * 1000.
     */
    private var radius: Int = defaultRadius

    private val systemPreferences: SystemPreferences by lazy {
        VivaApplication.getInstance().systemPreferences
    }

    private val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * Scoped to this fragment through the shared factory, so the state survives configuration
     * changes with the fragment.
     */
    private val viewModel: SimilarPropertiesTabViewModel by lazy {
        ViewModelProviders.of(
            this,
            viewModelFactory
        ).get(SimilarPropertiesTabViewModel::class.java)
    }

    /**
     * The observer is registered in onViewCreated, which runs before this, so the permission state
     * this triggers reaches it.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity?.let {
            viewModel.checkLocationPermission(it)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_similar_properties, container, false)
        return view
    }

    /**
     * Only request code 9 with a granted first result starts the search; a denial, an empty result
     * array or any other request code shows the warning dialog instead.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // grantResults can be empty when the permission request is interrupted, so index 0 is read
        // only after this check.
        val isResultEmpty = grantResults.isEmpty()
        val hasResult = !isResultEmpty

        if (requestCode == REQUEST_CODE_LOCATION && hasResult && grantResults[0] ==
            PackageManager.PERMISSION_GRANTED)
            fetchLocationAndSearch()
        else
            showNeedsPermissionDialog()
    }

    /**
     * Disposes the shared composite when the fragment stops.
     */
    override fun onStop() {
        disposables.dispose()
        super.onStop()
    }

    /**
     * The app bar belongs to the activity and outlives this view, so the listener is removed here
     * to stop it moving buttons in a destroyed layout.
     */
    override fun onDestroyView() {
        activity?.findViewById<AppBarLayout>(R.id.appbar_layout)?.removeOnOffsetChangedListener(offsetListener)
        offsetListener = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // BUTTON LISTENERS =======================================================================

        requireView().findViewById<TextView>(R.id.load_next_property).setOnClickListener {
            requestNextProperty()
        }

        requireView().findViewById<TextView>(R.id.send_lead_button).setOnClickListener {
            onSendLead()
        }

        // Tied to viewLifecycleOwner so updates stop with the view; any state not listed falls
        // back to the not-found view.
        viewModel.state.observe(
            viewLifecycleOwner,
            {
                when (it) {
                    is SimilarPropertiesTabState.NeedLocationPermission -> showLocationRequestView()
                    is SimilarPropertiesTabState.RequestProperties -> fetchLocationAndSearch()
                    is SimilarPropertiesTabState.NextProperty -> showNextPropertyView(it.property, it.propertyCount)
                    is SimilarPropertiesTabState.PropertiesFetchError -> showFetchErrorView(it.error)
                    is SimilarPropertiesTabState.LoadState -> showLoading(it.loading)
                    is SimilarPropertiesTabState.NoPropertiesFound -> showNoPropertiesFound()
                    else -> showNoPropertiesFound()
                }
            }
        )

        // The answer comes back through onRequestPermissionsResult with REQUEST_CODE_LOCATION.
        requireView().findViewById<Button>(R.id.fragment_onboarding_location_permission_accept).setOnClickListener {
            requestPermissions(
                arrayOf(permission.ACCESS_FINE_LOCATION),
                REQUEST_CODE_LOCATION
            )
        }

        requireView().findViewById<Button>(R.id.fragment_onboarding_location_permission_reject).setOnClickListener {
            showNeedsPermissionDialog()
        }

        // Inflated once per view creation and handed to the dialog; moving the seek bar only
        // changes the title, and radius is set only on OK.
        val radiusDialogView = layoutInflater.inflate(R.layout.view_radius_dialog, null)
        var radiusSeekBar = radiusDialogView.findViewById<AppCompatSeekBar>(R.id.radius_seek_bar)
        // Progress 0 to 30 maps to 1000 to 30000, because 0 is clamped up to 1.
        radiusSeekBar.setMax(30)
        radiusSeekBar.progress = radius / 1000
        radiusSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            private val minProgress: Int = 1

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }

            // For example, progress 0 gives selected 1000 and a title showing 1; progress 12 gives
            // 12000 and shows 12.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                val selected =
                    if (progress < minProgress) minProgress * 1000 else progress * 1000
                radiusDialog?.setTitle(activity?.getString(R.string.match_area_label, (selected / 1000)))
            }
        })

        requireView().findViewById<CardView>(R.id.header_card)
            .setOnClickListener {
                // Cancel leaves radius unchanged, but the reused dialog still shows the moved seek
                // bar.
                if (radiusDialog == null) {
                    activity?.let {
                        val builder = AlertDialog.Builder(it)
                        builder.setTitle(it.getString(R.string.match_area_label, (radius / 1000)))
                        builder.setView(radiusDialogView)
                        // On OK the radius is clamped the same way as the title, new bounds are
                        // built around centerLatLng, and the view model fetches inside them.
                        builder.setPositiveButton("OK",
                            { _, _ ->
                                radius = if (radiusSeekBar.progress < 1) 1000 else radiusSeekBar.progress * 1000
                                showLoading(true)

                                // If no location has been stored yet, the bounds are centred on
                                // latitude and longitude 0.0.
                                searchBounds = FilterBuilder.toBounds(
                                    LatLng(centerLatLng?.latitude ?: 0.0, centerLatLng?.longitude ?: 0.0),
                                    radius.toDouble()
                                )

                                searchBounds?.let {
                                    viewModel.fetchProperties(it.southwest, it.northeast)
                                    showLoading(true)
                                }


                            })
                        builder.setNegativeButton(R.string.label_cancel, null)
                        radiusDialog = builder.show()
                    }
                } else {
                    radiusDialog?.show()
                }
            }

        //EmptySearchView===========================================================================

        view.findViewById<TextView>(com.project.vivareal.propertyDetails.R.id.empty_search_label).setText(R.string.listview_blankstate_suggestion)

        //Android Location Request===============================================================

        requireView().findViewById<TextView>(R.id.fragment_onboarding_location_permission_text).setText(R.string.location_request_message)
        // 32 dp is converted to pixels; without a context the raw value 32 is used.
        ViewCompat.setElevation(
            requireView().findViewById<ImageView>(R.id.fragment_onboarding_location_permission_pointer),
            context?.run { Utils.dpToPx(this, 32) } ?: 32f
        )
        // Animates the pointer to full scale over 2000 ms; nothing visibly changes if it already
        // has scale 1.
        ViewCompat.animate(requireView().findViewById<ImageView>(R.id.fragment_onboarding_location_permission_pointer))
            .run {
                scaleX(1f)
                scaleY(1f)
                setDuration(2000)
                start()
            }
        // Forwards to the hosting activity only when it implements MainListFragmentListeners;
        // otherwise the tap does nothing.
        requireView().findViewById<Button>(com.project.vivareal.core.R.id.btn_blankstate).setOnClickListener {
            val activity = activity

            if (activity is MainListFragment.MainListFragmentListeners) {
                activity.onFilterClicked("similarPropertiesTab")
            }
        }

    }

    /**
     * Trata o clique no botão de envio de lead. Caso o usuário possua um lead válido, exibe o diálogo de envio com um clique.
     * Caso o usuário ainda não tenha um lead válido, abre a activity para preenchimento do lead.
     */
    private fun onSendLead() {

        val lead = (VivaApplication.getInstance()).systemPreferences

        // A lead without valid stored contact data goes to the full form; a valid one only needs
        // the one-click confirmation.
        if (!lead.loadLead().isValid) {
            openLeadForm()
        } else {
            showOneClickLeadDialog()
        }
    }

    /**
     * Passes the current property and the screen it came from, and starts the form with request
     * code 101.
     */
    fun openLeadForm() {
        val intent = Intent(activity, LeadFormActivity::class.java)
        intent.putExtra("LeadDispatcherActivity.Property", selectedProperty)
        intent.putExtra("LeadFormActivity.PreviousScreen", ScreenOption.SIMILAR_PROPERTIES_PAGE)
        intent.putExtra("LeadFormActivity.FindSimilar", false)
        startActivityForResult(intent, 101)
    }

    /**
     * The view model chooses the property after the current one; the loading icon stays until a
     * new state replaces it.
     */
    private fun requestNextProperty() {
        viewModel.moveToNextProperty(selectedProperty)
        showLoading(true)
    }

    /**
     * Reloads the stored lead, so it must run after showOneClickLeadDialog saves the edited lead;
     * it then fills in the selected property's type, reference and account.
     */
    private fun sendContactLead() {
        val lead = systemPreferences.loadLead()
        lead.type = "CONTACT_FORM"
        lead.listingType = selectedProperty?.listingType
        lead.reference = selectedProperty?.propertyId
        lead.accountNumber = selectedProperty?.accountLegacy
        // Falls back to the EMAIL name when the lead has no preferred contact source.
        val contactSource = lead.preferredContactSource?.name ?: PreferredContact.EMAIL.name

        SendLeadsTask(
            activity,
            selectedProperty,
            ScreenOption.SIMILAR_PROPERTIES_PAGE,
            null,
            null,
            "tinder",
            null,
            !viewModel.hasNextProperty(selectedProperty),
            contactSource,
            false
        ).sendBackgroundLead(
            lead
        )

        AnalyticsManager.getInstance().onboardingSendLead("Lead from Similar")
    }

    private fun showOneClickLeadDialog() {
        val dialog = OneClickLeadDialogFragment.newInstance(selectedProperty,
            object : OneClickLeadDialogFragment.OnPositiveButtonClickListener {
                // Order matters: the lead is saved before sendContactLead reads it back from
                // preferences, so the dialog's edits are what get sent.
                override fun onPositiveButtonClicked(lead: Lead) {
                    systemPreferences.setSimilarGameSendNotificationRead()
                    systemPreferences.saveLead(lead)
                    sendContactLead()
                }
            })

        // The child fragment manager ties the dialog to this fragment rather than to the activity.
        val ft = childFragmentManager

        dialog.show(ft, "dialog")
    }

    /**
     * lastLocation returns the cached fix, which can be null when none exists; in that case the
     * location request panel is shown again.
     */
    private fun fetchLocationAndSearch() {

        showLoading(true)

        fusedLocationClient.lastLocation.addOnSuccessListener(object : OnSuccessListener<Location> {
            override fun onSuccess(location: Location?) {
                // The callback is asynchronous and can arrive after the view is destroyed;
                // requireView would throw then.
                if (this@SimilarPropertiesTabFragment.view == null) return
                if (location != null) {
                    requireView().findViewById<View>(R.id.view_location_requester).visibility =
                        View.GONE
                    requireView().findViewById<View>(R.id.empty_search_container).visibility =
                        View.GONE

                    // Kept for the radius dialog, which rebuilds the bounds around this point.
                    centerLatLng = LatLng(location.latitude, location.longitude)
                    searchBounds = FilterBuilder
                        .toBounds(
                            LatLng(location.latitude, location.longitude),
                            radius.toDouble()
                        )

                    searchBounds?.let {
                        viewModel.fetchProperties(it.southwest, it.northeast)
                    }
                } else {
                    showLocationRequestView()
                }
            }
        })
    }

    private fun showLocationRequestView() {
        requireView().findViewById<View>(R.id.view_location_requester).visibility = View.VISIBLE
        requireView().findViewById<FrameLayout>(R.id.similar_container).visibility = View.GONE
        requireView().findViewById<View>(R.id.empty_search_container).visibility = View.GONE

        hideTinderButtons()
        showLoading(false)
    }

    /**
     * Makes the header and container visible, records the property as selected and replaces the
     * container's child with its details fragment.
     */
    private fun showNextPropertyView(
        property: Property,
        totalCount: Int
    ) {
        requireView().findViewById<CardView>(R.id.header_card).visibility = View.VISIBLE
        requireView().findViewById<FrameLayout>(R.id.similar_container).visibility =
            View.VISIBLE
        requireView().findViewById<View>(R.id.view_location_requester).visibility = View.GONE
        requireView().findViewById<View>(R.id.empty_search_container).visibility = View.GONE

        showResults()
        showLoading(false)

        selectedProperty = property

        val fragment = PropertyDetailsFragment.newInstance(
            property,
            true,
            true,
            false,
            null
        )

        // Counts are capped for display: 49 shows "49", and 50 or more shows "+ de 50".
        val quantityText = if (totalCount < 50) {
            totalCount.toString()
        } else {
            "+ de 50"
        }

        requireView().findViewById<TextView>(R.id.search_text_status).text = (
            activity?.run {
                getString(R.string.search_match_total, quantityText, (radius / 1000))
            })

        // replace rather than add, so only one details fragment is in the container at a time.
        val ft: FragmentTransaction = childFragmentManager.beginTransaction()
        ft.replace(R.id.similar_container, fragment)
        ft.commit()
    }

    /**
     * Logs the error and shows the empty-search view in place of results.
     */
    private fun showFetchErrorView(error: Throwable) {

        ErrorHandler.recordException(error)

        requireView().findViewById<View>(R.id.empty_search_container).visibility = View.VISIBLE
        requireView().findViewById<CardView>(R.id.header_card).visibility = View.GONE
        requireView().findViewById<FrameLayout>(R.id.similar_container).visibility = View.GONE
        requireView().findViewById<View>(R.id.view_location_requester).visibility = View.GONE

        hideTinderButtons()
    }

    /**
     * The header stays visible with the not-found text, so the user can still tap it to open the
     * radius dialog and widen the search.
     */
    private fun showNoPropertiesFound() {
        requireView().findViewById<View>(R.id.view_location_requester).visibility = View.GONE
        requireView().findViewById<FrameLayout>(R.id.similar_container).visibility = View.GONE
        requireView().findViewById<View>(R.id.empty_search_container).visibility = View.VISIBLE
        requireView().findViewById<CardView>(R.id.header_card).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.search_text_status)
            .setText(R.string.label_property_not_found)

        hideTinderButtons()
    }

    /**
     * The position is computed before the buttons become visible so they appear in place.
     */
    private fun showResults() {
        updateButtonsPosition()
        requireView().findViewById<LinearLayout>(R.id.tinder_buttons_container)?.visibility =
            View.VISIBLE
    }

    private fun hideTinderButtons() {
        requireView().findViewById<LinearLayout>(R.id.tinder_buttons_container)?.visibility = View.INVISIBLE
    }

    /**
     * When loading, it plays the slide-in animation and starts the frame animation held as the
     * icon's background; otherwise it hides the icon and plays the slide-out animation.
     */
    private fun showLoading(loading: Boolean) {
        if (loading) {
            requireView().findViewById<ImageView>(R.id.loading_icon).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.loading_icon).startAnimation(
                AnimationUtils.loadAnimation(
                    activity,
                    R.anim.slide_up_fade_in
                )
            )
            (requireView().findViewById<ImageView>(R.id.loading_icon).background as AnimationDrawable).start()
        } else {
            requireView().findViewById<ImageView>(R.id.loading_icon).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.loading_icon).startAnimation(
                AnimationUtils.loadAnimation(
                    activity,
                    R.anim.slide_down_fade_out
                )
            )
        }
    }

    /**
     * offset = fragment view height − (app bar height + buttons height); the 112 dp and 56 dp
     * fallbacks apply only when a view cannot be found, since an unmeasured view reports 0.
     */
    private fun updateButtonsPosition() {
        view?.run {
            val appbarLayout = activity?.findViewById<AppBarLayout>(R.id.appbar_layout)
            val headerHeight = appbarLayout?.height?.toFloat()
                ?: Utils.dpToPx(this@SimilarPropertiesTabFragment.context, 112)

            val buttonHeight =
                requireView().findViewById<LinearLayout>(R.id.tinder_buttons_container)?.height?.toFloat()
                    ?: Utils.dpToPx(this@SimilarPropertiesTabFragment.context, 56)

            // For example, with a view of 1200, an app bar of 300 and buttons of 150, the offset
            // is 750. When the app bar collapses by 300, verticalOffset is −300, so the buttons
            // move to y = 1050.
            buttonsOffset = height - (headerHeight + buttonHeight)
            // A listener is attached only when the buttons fit below the header; the previous one
            // is removed first so just one is ever registered.
            if (buttonsOffset > 0) {
                appbarLayout?.removeOnOffsetChangedListener(offsetListener)
                appbarLayout?.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
                    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                        this@SimilarPropertiesTabFragment.view?.findViewById<LinearLayout>(R.id.tinder_buttons_container)
                            ?.y = (buttonsOffset - verticalOffset)

                    }
                }.also { offsetListener = it })
            }
        }
    }

    /**
     * OK asks for the location permission again through MoveToResult, and Cancel only closes the
     * dialog. A new denial brings the dialog back through onRequestPermissionsResult. Returns null
     * when the fragment is not attached.
     */
    fun showNeedsPermissionDialog(): AlertDialog? {
        return activity?.run {
            val result = MoveToResult(this)

            val builder = AlertDialog.Builder(this)
            builder.setTitle(R.string.label_title_warning)
            builder.setMessage(R.string.label_message_permission_error_similar)
            builder.setPositiveButton(R.string.label_ok, OkClickListener(result))
            builder.setNegativeButton(R.string.cancel, CancelClickListener(result))

            builder.show()
        }

    }

    /**
     * Inner class so similarAction can call the fragment's requestPermissions and keep
     * REQUEST_CODE_LOCATION routing to this fragment.
     */
    private inner class MoveToResult(private val mActivity: Activity) {
        fun similarAction() {
            requestPermissions(arrayOf(permission.ACCESS_FINE_LOCATION), REQUEST_CODE_LOCATION)

        }

    }

    /**
     * Nested class with no fragment reference; it reaches the fragment only through the
     * MoveToResult it holds.
     */
    private class OkClickListener internal constructor(private val mResult: MoveToResult) :
        DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface, which: Int) {
            mResult.similarAction()
        }
    }

    /**
     * Holds a MoveToResult but does nothing on click, so Cancel leaves the permission denied.
     */
    private class CancelClickListener internal constructor(private val mResult: MoveToResult) :
        DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface, which: Int) {}
    }

    /**
     * Repeats the last search inside the same bounds; before the first successful location lookup
     * it does nothing.
     */
    fun refresh() {
        searchBounds?.let {
            requireView().findViewById<CardView>(R.id.header_card).visibility = View.GONE
            requireView().findViewById<FrameLayout>(R.id.similar_container).visibility = View.GONE
            viewModel.fetchProperties(it.southwest, it.northeast)
            showLoading(true)
        }
    }

    companion object {
        /**
         * Matched in onRequestPermissionsResult to recognise this fragment's location request.
         */
        private const val REQUEST_CODE_LOCATION: Int = 9
    }

}
