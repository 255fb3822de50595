/*
 * Maps each kind of advertise click to its analytics call, always passing the user given at
 * construction, so the fragment only names the kind of click.
 */
package com.project.vivareal.advertise

import androidx.lifecycle.ViewModel
import com.project.vivareal.core.common.IAnalyticsManager
import com.project.vivareal.pojos.User

class AdvertiseViewModel(
    private val analyticsManager: IAnalyticsManager,
    private val user: User
) : ViewModel() {

    fun trackEvent(type: AdvertiseEventType) {
        when (type) {
            AdvertiseEventType.BROWSER -> analyticsManager.sendAdvertiseButtonClicked(user)
            AdvertiseEventType.PHONE -> analyticsManager.sendAdvertisePhoneClicked(user)
        }
    }

    enum class AdvertiseEventType { BROWSER, PHONE }
}
