/*
 * Shows the Play in-app review dialog when the remote-config toggle user_show_inapp_review is on,
 * and sends an analytics event once the review flow completes.
 */
package com.project.vivareal.propertyDetails

import android.app.Activity

import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.gms.tasks.Task
import com.project.vivareal.analytics.Analytics
import com.project.vivareal.core.common.RemoteConfigContract
import com.project.vivareal.core.ext.analytics.sendInAppFlowEvent

class InAppReview(
    private val remoteConfig: RemoteConfigContract,
    internal val analytics: Analytics
) {

    private fun isInAppReviewAvailable(): Boolean = remoteConfig.getToggle("user_show_inapp_review")

    fun showInAppReview(activity: Activity) {
        val manager = ReviewManagerFactory.create(activity)
        // The review flow is requested before the toggle is read, so the request is made even when
        // the toggle is off.
        val reviewInfoTask: Task<ReviewInfo> = manager.requestReviewFlow()
        if (isInAppReviewAvailable()) {
            reviewInfoTask.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val reviewInfo = task.result
                    val flow = manager.launchReviewFlow(activity, reviewInfo)
                    flow.addOnCompleteListener {
                        // Fires on completion whatever the outcome of the flow.
                        analytics.sendInAppFlowEvent()
                    }
                }
            }
        }
    }
}
