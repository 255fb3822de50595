/*
 * Drives the forced-update check from a real start of the main screen. A fake in-app update
 * manager plays the store, and a local BackendServer serves the remote limit. Each test sets the
 * store's offer, optionally sets the limit, opens the app, waits until an update flow is in
 * progress, and then reads which type it is. The limit has to be set before the app starts,
 * because the check runs as the main screen opens.
 */
package com.jalderex.system.forceupdate

import android.provider.Settings
import backend.BackendServer
import com.google.android.play.core.appupdate.ShadowAppUpdateManagerFactory
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import com.jalderex.system.forceupdate.exceptions.SigmaInitializationError
import com.project.vivareal.Launcher
import com.project.vivareal.Launcher.waitUntil
import com.project.vivareal.R
import com.project.vivareal.activity.MainActivity
import com.squareup.picasso.PicassoProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import java.net.URL

/**
 * The forced-update check that the main screen starts, with the store offering version 18700 to
 * the installed 18642, and the remote limit the back end serves.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SigmaTest {

    @Before
    fun setUp() {
        // Robolectric's secure settings begin without an Android id, so one is set before the
        // application is used.
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        val context = RuntimeEnvironment.getApplication()
        // The server listens on the port of the app's own backend_url resource, so the app's
        // requests reach it without any change.
        BackendServer.start(URL(context.getString(R.string.backend_url)).port)
        Robolectric.setupContentProvider(PicassoProvider::class.java)
    }

    @After
    fun tearDown() {
        // The activities are closed first, then Koin is stopped, and the server is stopped last.
        Launcher.close()
        stopKoin()
        BackendServer.stop()
    }

    /** Starts the app from the launcher with the store offering a newer version. */
    private fun startWithAnUpdateOffered(): FakeAppUpdateManager {
        // Takes the fake update manager from the shadowed factory for this application; the next
        // line offers version 18700 through it.
        val store = ShadowAppUpdateManagerFactory.manager(RuntimeEnvironment.getApplication())
        store.setUpdateAvailable(18700)
        Launcher.open<MainActivity>(Launcher.start())
        // Returns only once the app has started an update of either type.
        waitUntil { store.typeForUpdateInProgress != null }
        return store
    }

    @Test
    fun aRemoteLimitAboveTheInstalledVersionForcesTheImmediateUpdate() {
        // A limit of 18700 lies above the installed version, so the test expects the immediate
        // flow.
        BackendServer.remoteSetting("InAppUpdate_ImmediateUpdateLimitVersion", "18700")
        val store = startWithAnUpdateOffered()

        assertEquals(AppUpdateType.IMMEDIATE, store.typeForUpdateInProgress)
        assertTrue(store.isImmediateFlowVisible)
    }

    @Test
    fun theServedLimitBelowTheInstalledVersionOffersTheFlexibleUpdate() {
        // Without a remoteSetting call, the limit the server serves by default applies, and this
        // test expects it to be below the installed version.
        val store = startWithAnUpdateOffered()

        assertEquals(AppUpdateType.FLEXIBLE, store.typeForUpdateInProgress)
        assertTrue(store.isConfirmationDialogVisible)
    }

    @Test(expected = SigmaInitializationError::class)
    fun aDataSourceIsNeeded() {
        // A builder given no data source throws when build is called.
        Sigma.Builder().build()
    }
}
