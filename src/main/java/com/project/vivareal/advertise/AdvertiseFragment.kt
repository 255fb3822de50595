/*
 * Shows the advertise tab: once the view exists it wires two buttons, one opening an advertiser
 * web page in a custom tab and one opening the phone dialer with the digits of the button's label.
 * Each click is then reported through the AdvertiseViewModel injected with Koin. The layout comes
 * from getLayout, and opening the tab is tracked separately through the AnalyticsManager
 * singleton.
 */
package com.project.vivareal.advertise

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import com.project.vivareal.R
import com.project.vivareal.core.adapters.main.MainTabListener
import com.project.vivareal.core.ext.launchInCustomTab
import com.project.vivareal.core.ui.fragments.BaseFragment
import com.project.vivareal.legacyAnalytics.AnalyticsManager
import org.koin.java.KoinJavaComponent

class AdvertiseFragment : BaseFragment(), MainTabListener {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)

        setupClickListeners()
    }

    private fun setupClickListeners() {
        setupAdvertiseButton()
        setupPhoneButton()
    }

    private fun setupAdvertiseButton() = with(view) {
        // This runs from onViewCreated, where the fragment's view already exists; the !! would
        // throw if it were called with no view.
        val btnAdvertise = this!!.findViewById<Button>(R.id.btnAdvertise)
        btnAdvertise.setOnClickListener {
            handleBrowserClick()
        }
    }

    private fun setupPhoneButton() = with(view) {
        val phoneButton = this!!.findViewById<Button>(R.id.btnPhone)
        phoneButton.setOnClickListener {
            val btnPhone: Button = this.findViewById(R.id.btnPhone)
            // Keep only the digits of the displayed phone number
            val phoneNumber = btnPhone.text.replace("\\D".toRegex(), "")
            // For example, a label of "(11) 1234-5678" becomes "1112345678".
            handlePhoneClick(phoneNumber)
        }
    }

    private fun handleBrowserClick() {
        // If the fragment has no context, no tab opens, but the BROWSER event below is still
        // tracked.
        context?.let {
            val advertiserURL = it.getString(R.string.url_zap_advertiser)
            advertiserURL.launchInCustomTab(it)
        }
        viewModel.trackEvent(AdvertiseViewModel.AdvertiseEventType.BROWSER)
    }

    private fun handlePhoneClick(phoneNumber: String) {
        // ACTION_DIAL only fills in the dialer, and the user still places the call.
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:${phoneNumber}"))
        startActivity(intent)
        viewModel.trackEvent(AdvertiseViewModel.AdvertiseEventType.PHONE)
    }

    /* MainTabListener implement */

    override fun getLayout(): Int =
        R.layout.fragment_advertise

    override fun trackOpenFragmentEvent() {
        AnalyticsManager.getInstance().advertiseTabClicked()
    }
    /* End MainTabListener implement */

    private val viewModel: AdvertiseViewModel by KoinJavaComponent.inject(AdvertiseViewModel::class.java)

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
