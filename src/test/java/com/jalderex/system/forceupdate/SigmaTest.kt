package com.jalderex.system.forceupdate

import android.os.Looper
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.jalderex.system.forceupdate.data.datasources.impl.FirebaseVersionDataSource
import com.jalderex.system.forceupdate.exceptions.SigmaInitializationError
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication

/**
 * The forced-update check with Play's own fake update manager, the store offering version 18700,
 * and the remote-config limit at 18642.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SigmaTest {

    private val heard = mutableListOf<String>()

    private val listener = object : Sigma.Listener {
        override fun onUpdateDialogDisplayed() { heard += "dialog" }
        override fun onUpdateDownloadFinished() { heard += "downloaded" }
        override fun onUserAcceptUpdate() { heard += "accepted" }
        override fun onUserDeclinedUpdate() { heard += "declined" }
    }

    @Before
    fun setUp() {
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        RuntimeEnvironment.getApplication()
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        remoteConfig.setDefaultsAsync(mapOf("InAppUpdate_ImmediateUpdateLimitVersion" to "18642"))
        idleUntil { remoteConfig.getString("InAppUpdate_ImmediateUpdateLimitVersion") == "18642" }
    }

    @After
    fun tearDown() = stopKoin()

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** Starts the check as the main screen does, for the installed version given. */
    private fun startUpdate(installedVersion: Long): FakeAppUpdateManager {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val updateManager = FakeAppUpdateManager(activity).apply { setUpdateAvailable(18700) }
        Sigma.Builder().setDataSource(FirebaseVersionDataSource(FirebaseRemoteConfig.getInstance())).build()
        Sigma.init(updateManager).setListener(listener)
        Sigma.getInstance().startUpdate(activity, installedVersion)
        shadowOf(Looper.getMainLooper()).idle()
        return updateManager
    }

    @Test
    fun immediateUpdateAtOrUnderTheLimitFlexibleAbove() {
        val atLimit = startUpdate(18642)
        assertEquals(AppUpdateType.IMMEDIATE, atLimit.typeForUpdateInProgress)
        assertEquals(true, atLimit.isImmediateFlowVisible)

        val above = startUpdate(18643)
        assertEquals(AppUpdateType.FLEXIBLE, above.typeForUpdateInProgress)
        assertEquals(true, above.isConfirmationDialogVisible)
        assertEquals(listOf("dialog", "dialog"), heard)
    }

    @Test
    fun flexibleDownloadIsReportedToTheListener() {
        val updateManager = startUpdate(18643)
        updateManager.userAcceptsUpdate()
        updateManager.downloadStarts()
        updateManager.downloadCompletes()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("dialog", "accepted", "downloaded"), heard)
    }

    @Test(expected = SigmaInitializationError::class)
    fun aDataSourceIsNeeded() {
        Sigma.Builder().build()
    }
}
