/*
 * Holds one process-wide update manager that starts Play in-app update flows. init must supply the
 * AppUpdateManager and VersionRepository before any other call, because both are lateinit. setup
 * records the running version code and, unless that code is -1, asks Play for update info.
 * AppUpdateManagerListener routes that info back into requestUpdateIfNeeded or startUpdate.
 * dispose clears the subscriptions that requestUpdateIfNeeded starts.
 */
package com.jalderex.system.forceupdate

import androidx.appcompat.app.AppCompatActivity
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import com.jalderex.system.forceupdate.data.repositories.VersionRepository
import io.reactivex.disposables.CompositeDisposable

internal open class AppVersionManager {

    private val disposables = CompositeDisposable()

    lateinit var appUpdateManager: AppUpdateManager

    private lateinit var versionRepository: VersionRepository

    /**
     * -1 means no version code has been set, and setup skips the Play query for it.
     */
    var versionCode: Long = -1

    var updateListener: AppUpdateManagerListener? = null

    companion object {

        private var instance = AppVersionManager()

        fun getInstance() = instance

        fun init(appUpdateManager: AppUpdateManager, versionRepository: VersionRepository) =
            getInstance().apply {
                this.appUpdateManager = appUpdateManager
                this.versionRepository = versionRepository
            }
    }

    fun dispose() = disposables.clear()

    fun checkUpdate(context: AppCompatActivity) {
        appUpdateManager.appUpdateInfo.addOnSuccessListener { info ->
            this.startUpdate(context, info)
        }
    }

    /**
     * Always requests an immediate flow, without checking availability or the allowed update
     * types.
     */
    fun startUpdate(context: AppCompatActivity, appUpdateInfo: AppUpdateInfo) {
        appUpdateManager.startUpdateFlowForResult(
            appUpdateInfo,
            AppUpdateType.IMMEDIATE,
            context,
            666
        )
    }

    fun requestUpdateIfNeeded(
        context: AppCompatActivity,
        appUpdateInfo: AppUpdateInfo
    ) {
        val isImmediate = appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)

        disposables.add(
            versionRepository.observeVersion().subscribe {
                val updateFlag = toUpdateFlag(versionCode <= it, isImmediate)
                appUpdateManager.startUpdateFlowForResult(appUpdateInfo, updateFlag, context, 666)
            }
        )
    }

    fun setup(context: AppCompatActivity, versionCode: Long, listener: Sigma.Listener?) {
        this.versionCode = versionCode
        updateListener = AppUpdateManagerListener(context, listener)

        if (this.versionCode != -1L) {
            appUpdateManager.appUpdateInfo.addOnSuccessListener(updateListener!!)
        }
    }

    // Immediate only when the update is forced and the store allows an immediate update.
    private fun toUpdateFlag(shouldForce: Boolean, isImmediate: Boolean) = if (shouldForce && isImmediate) {
        AppUpdateType.IMMEDIATE
    } else {
        AppUpdateType.FLEXIBLE
    }
}
