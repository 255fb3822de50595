/*
 * Public entry point for forced in-app updates, kept as a single shared instance. Builder must run
 * first with a data source, and then init wires an AppVersionManager to the AppUpdateManager. init
 * reads the data source, so it fails if none was set. startUpdate launches the check only once
 * until the updating flag clears. As an InstallStateUpdatedListener, the instance turns install
 * progress into Listener callbacks and clears that flag on terminal statuses.
 */
package com.jalderex.system.forceupdate

import androidx.appcompat.app.AppCompatActivity
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.InstallStatus
import com.jalderex.system.forceupdate.data.datasources.VersionDataSource
import com.jalderex.system.forceupdate.data.repositories.impl.VersionRepositoryImpl
import com.jalderex.system.forceupdate.exceptions.SigmaInitializationError

class Sigma : InstallStateUpdatedListener {

    internal var versionManager: AppVersionManager? = null

    private var listener: Listener? = null

    var downloadNotifications: kotlin.Boolean = true

    private var dataSource: VersionDataSource? = null

    /**
     * Blocks startUpdate and checkForUpdate while true. It is cleared by stopUpdates and by the
     * FAILED, CANCELED, REQUIRES_UI_INTENT, INSTALLED and DOWNLOADED statuses.
     */
    private var updating = false

    companion object {

        private var instance: Sigma? = null

        fun getInstance(): Sigma {
            // Throws NullPointerException if neither Builder nor init has created the instance.
            return instance!!
        }

        fun init(appUpdateManager: AppUpdateManager): Sigma {
            if (instance == null) {
                instance = Sigma()
            }

            if (instance?.versionManager == null) {
                instance?.versionManager = AppVersionManager.init(
                    appUpdateManager, VersionRepositoryImpl(instance!!.dataSource!!)
                )
            }

            // Runs on every call, so a later init swaps in the new AppUpdateManager even when the
            // version manager already exists.
            instance?.versionManager?.appUpdateManager = appUpdateManager

            return instance!!
        }
    }

    class Builder {

        init {
            // Each new Builder replaces the shared instance, dropping any earlier version manager
            // and listener.
            instance = Sigma()
        }

        fun setDataSource(provider: VersionDataSource): Builder {
            instance?.dataSource = provider
            return this
        }

        fun build(): Sigma {
            if (instance?.dataSource == null) throw SigmaInitializationError()
            return instance!!
        }
    }

    /**
     * Updates the library listener.
     *
     * @param[listener] a Sigma.Listener.
     */
    fun setListener(listener: Listener) {
        // An existing listener means this object was already registered, so it is unregistered
        // before being registered again.
        if (instance?.listener != null && instance != null) {
            instance?.versionManager?.appUpdateManager?.unregisterListener(this)
        }
        instance?.listener = listener
        instance?.versionManager?.appUpdateManager?.registerListener(this)
    }

    /**
     * Stops updates.
     */
    fun stopUpdates() {
        updating = false
        versionManager?.dispose()
        // An IllegalArgumentException from unregistering is ignored, so stopUpdates still
        // completes after clearing the subscriptions.
        try {
            versionManager?.appUpdateManager?.unregisterListener(this)
        } catch (ex: IllegalArgumentException) {

        }
    }

    /**
     * Checks for update if have, shows dialogs and downloads.
     *
     * @param[context] an [AppCompatActivity]
     */
    fun checkForUpdate(context: AppCompatActivity) {
        if (!updating && instance?.versionManager != null) {
            instance?.versionManager?.checkUpdate(context)
        }
    }

    /**
     * Starts the check if the app needs updating.
     * The [currentVersionCode] is compared with the limit version code of the repository to decide
     * whether the update is immediate. Nothing is checked when it is -1. All updates are handled internally.
     *
     * @param[context] An [AppCompatActivity]
     * @param[currentVersionCode] A [Long] with the current version code
     */
    fun startUpdate(context: AppCompatActivity, currentVersionCode: Long) {
        // The flag is set before setup, so a second call is ignored until an install status or
        // stopUpdates clears it.
        if (!updating) {
            updating = true
            versionManager?.setup(context, currentVersionCode, listener)
        }
    }

    override fun onStateUpdate(state: InstallState) {
        when (state.installStatus()) {
            InstallStatus.FAILED -> {
                updating = false
            }
            InstallStatus.CANCELED -> {
                updating = false
                listener?.onUserDeclinedUpdate()
            }
            InstallStatus.REQUIRES_UI_INTENT -> {
                updating = false
            }
            InstallStatus.INSTALLED -> {
                updating = false
            }
            InstallStatus.DOWNLOADED -> {
                updating = false
            }
            InstallStatus.DOWNLOADING -> {
                listener?.onUserAcceptUpdate()
            }
            else -> {
            }
        }
        // The DOWNLOADED branch above has just cleared updating, so the finish callback depends
        // only on downloadNotifications.
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            if (!updating && downloadNotifications) {
                listener?.onUpdateDownloadFinished()
            }
        }
    }

    interface Listener {

        fun onUpdateDialogDisplayed()

        fun onUpdateDownloadFinished()

        fun onUserAcceptUpdate()

        fun onUserDeclinedUpdate()
    }

}
