/*
 * Reacts to Play update info. When an update is available, it notifies the listener and passes
 * control to AppVersionManager, which picks a flexible or immediate flow. When a
 * developer-triggered update is already in progress, it resumes it as immediate. It ignores all
 * other availability values.
 */
package com.jalderex.system.forceupdate

import androidx.appcompat.app.AppCompatActivity
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.gms.tasks.OnSuccessListener

internal class AppUpdateManagerListener(
    val context: AppCompatActivity,
    val listener: Sigma.Listener?
) : OnSuccessListener<AppUpdateInfo> {

    override fun onSuccess(info: AppUpdateInfo) {
        when (info.updateAvailability()) {
            UpdateAvailability.UPDATE_AVAILABLE -> {
                listener?.onUpdateDialogDisplayed()
                AppVersionManager.getInstance().requestUpdateIfNeeded(context, info)
            }
            UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS -> {
                AppVersionManager.getInstance().startUpdate(context, info)

            }
            else -> {
            }
        }
    }
}
