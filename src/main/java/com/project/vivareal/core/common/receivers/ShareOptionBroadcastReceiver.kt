/*
 * Records which app the user picked in the system share chooser. The chooser delivers this
 * broadcast with the chosen component. The receiver rebuilds a minimal Property from extras keyed
 * by Params names, then reports a share click to analytics.
 */
package com.project.vivareal.core.common.receivers

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.project.vivareal.analytics.Analytics
import com.project.vivareal.core.analytics.sendShareClicked
import com.project.vivareal.pojos.Property
import com.project.vivareal.pojos.PropertyMetadata
import org.koin.java.KoinJavaComponent.inject

class ShareOptionBroadcastReceiver : BroadcastReceiver() {

    private val analytics: Analytics by inject(Analytics::class.java)
    private val componentName = "android.intent.extra.CHOSEN_COMPONENT"

    override fun onReceive(context: Context?, intent: Intent?) {
        val extras = intent?.extras
        val component = extras?.getParcelable<ComponentName>(componentName)

        val property = Property()
        property.propertyId = extras?.getString(Params.LISTING_ID.name)
        // Missing extras fall back to an empty business type and a false development-unit flag.
        property.metadata = PropertyMetadata("", businessType = extras?.getString(Params.BUSINESS_TYPE.name).orEmpty(), isDevelopmentUnit = extras?.getBoolean(Params.DEVELOPMENT_UNIT.name) ?: false)

        // The chosen component's short flattened form becomes the share type, falling back to
        // DEFAULT_SHARE_TYPE when absent; the completion callback does nothing.
        analytics.sendShareClicked(property, component?.flattenToShortString() ?: DEFAULT_SHARE_TYPE) { }
    }
    
    enum class Params {
        BUSINESS_TYPE,
        LISTING_ID,
        DEVELOPMENT_UNIT
    }

    companion object {
        @JvmStatic
        val DEFAULT_SHARE_TYPE = "UNKNOWN"
    }
}
