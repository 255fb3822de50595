package com.project.vivareal

import android.provider.Settings
import backend.BackendServer
import com.jalderex.core.domain.entity.filters.FilterParams
import com.jalderex.core.domain.interactor.listing.GetListingsInteractor
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import java.net.URL

/**
 * The README's start command (not part of the test run): the replacement back end on the port of
 * the back-end setting, then the app under Robolectric. SplashActivity, the launcher, is not in the
 * build yet (it names MainActivity, OnboardingActivity and Router, which wait for the screens), so
 * the start ends at the Application and prints what its Koin graph gets from the back end.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class Start {

    @Test
    fun start() {
        // a device has an Android id; Robolectric's settings start without one
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        val app = RuntimeEnvironment.getApplication() as VivaApplication
        val backendUrl = app.getString(R.string.backend_url)
        BackendServer.start(URL(backendUrl).port)
        try {
            println("Back end: $backendUrl")
            println("Application started: ${app.javaClass.name}, user logged in: ${app.userController.isUserLogged}")
            val search = get(GetListingsInteractor::class.java).execute(FilterParams.Builder("SALE").build()).blockingGet()
            println("Listings for sale: ${search.page?.uriPagination?.total}")
            search.listings.forEach { println("  ${it.id}  ${it.title}  ${it.address?.neighborhood}, ${it.address?.city}") }
            println("Not in the build yet: SplashActivity and the screens it opens (see README).")
        } finally {
            stopKoin()
            BackendServer.stop()
        }
    }
}
