/*
 * Runs the listing, lead and account interactors, taken from the app's Koin graph, against a
 * BackendServer that each test starts and stops. setUp must set the device id before the
 * application exists, and it then starts the server on the port of the app's backend_url string.
 * tearDown clears Koin before stopping the server, so the next test's application builds a new
 * graph against a new server. The tests block on each Rx result, or collect the one expected
 * failure through error().
 */
package com.project.vivareal

import android.provider.Settings
import backend.BackendServer
import com.jalderex.core.domain.entity.account.request.UserRequest
import com.jalderex.core.domain.entity.filters.FilterParams
import com.jalderex.core.domain.entity.lead.Lead
import com.jalderex.core.domain.entity.lead.PrivacyTermsOptIn
import com.jalderex.core.domain.exception.AccountException
import com.jalderex.core.domain.interactor.account.ConfirmEmailInteractor
import com.jalderex.core.domain.interactor.account.LoadProfileInteractor
import com.jalderex.core.domain.interactor.account.LoginInteractor
import com.jalderex.core.domain.interactor.account.SignUpInteractor
import com.jalderex.core.domain.interactor.events.SendLeadInteractor
import com.jalderex.core.domain.interactor.listing.GetListingByIdInteractor
import com.jalderex.core.domain.interactor.listing.GetListingsInteractor
import io.reactivex.Observable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import retrofit2.HttpException
import java.net.URL
import java.util.concurrent.TimeUnit

/**
 * The core interactors, from the app's own Koin graph, against the replacement back end on the
 * app's one back-end setting.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class BackendJobsTest {

    @Before
    fun setUp() {
        // a device has one; Robolectric's settings start without it, and the application reads it
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        // With lazy loading the application is created on this first access, so the ANDROID_ID
        // above is already in place when it starts.
        val context = RuntimeEnvironment.getApplication()
        // The server takes the port of the app's own back-end URL, so the app's clients reach it
        // without any changed configuration.
        BackendServer.start(URL(context.getString(R.string.backend_url)).port)
    }

    @After
    fun tearDown() {
        // This clears the global Koin context, so the next test's application can start a fresh
        // graph.
        stopKoin()
        BackendServer.stop()
    }

    /**
     * Resolves T by its class from the global Koin context; reified lets callers write
     * interactor<X>().
     */
    private inline fun <reified T : Any> interactor(): T = get(T::class.java)

    /**
     * Waits up to 10 s and returns the only error. single() throws if the stream completed, timed
     * out without failing, or failed more than once.
     */
    private fun <T> Observable<T>.error(): Throwable = test().awaitDone(10, TimeUnit.SECONDS).errors().single()

    @Test
    fun searchFiltersSortsAndPagesThenOpensAListing() {
        // Asks for sale listings in São Paulo, cheapest first, as a page of two starting at offset
        // 0.
        val params = FilterParams.Builder("SALE")
            .withAddressCity("São Paulo")
            .orderBy(FilterParams.OrderType.PRICE, FilterParams.OrderMethod.ASC)
            .withFrom(0)
            .withSize(2)
            .build<FilterParams>()

        // São Paulo has three listings for sale: 850 000, 1 200 000 and 1 450 000
        val first = interactor<GetListingsInteractor>().execute(params).blockingGet()
        // The total counts every match, 3, not the 2 on this page.
        assertEquals(3, first.page!!.uriPagination.total)
        assertEquals(listOf("1001", "1004"), first.listings.map { it.id })
        // The copy-builder keeps city, order and size and moves only the offset to 2, so this page
        // holds the one remaining match (3 − 2 = 1).
        val second = interactor<GetListingsInteractor>()
            .execute(FilterParams.Builder(params).withFrom(2).build()).blockingGet()
        assertEquals(listOf("1003"), second.listings.map { it.id })

        val listing = interactor<GetListingByIdInteractor>().execute("1003").blockingGet()
        assertEquals("Moema", listing.address!!.neighborhood)
        assertEquals(listOf("Piscina", "Churrasqueira", "Varanda", "Elevador"), listing.amenities!!.map { it.singular })
        // An unknown id fails with HttpException 404 instead of an empty result; test() keeps the
        // error so it can be inspected.
        val missing = interactor<GetListingByIdInteractor>().execute("404").test().awaitDone(10, TimeUnit.SECONDS)
        assertEquals(404, (missing.errors().single() as HttpException).code())
    }

    @Test
    fun leadIsAnsweredWithItsId() {
        val lead = Lead(
            listingId = 1006, origin = "listing", transactionType = "SALE", leadType = "EMAIL", name = "Ana Souza",
            email = "ana@example.com", message = "Quero visitar", privacyTermsOptIn = PrivacyTermsOptIn(true)
        )

        // On this test's fresh server the first lead is answered with id "1".
        assertEquals("1", interactor<SendLeadInteractor>().execute(lead, "fingerprint").blockingGet())
    }

    @Test
    fun signUpConfirmEmailLoginAndProfile() {
        interactor<SignUpInteractor>().execute(UserRequest("Ana Souza", "ana@example.com", "segredo1")).blockingFirst()
        // The new account's email is not yet confirmed, so log-in fails with
        // EmailNotVerifiedException.
        val notVerified = interactor<LoginInteractor>().execute("ana@example.com", "segredo1").error()
        assertTrue(notVerified.toString(), notVerified is AccountException.EmailNotVerifiedException)

        // Everything after the first "token=" in the last mail the server recorded for the address
        // is taken as the token.
        val token = BackendServer.lastMailTo("ana@example.com").substringAfter("token=")
        interactor<ConfirmEmailInteractor>().execute(token).blockingFirst()
        // Once confirmed, a wrong password maps to CredentialsExceptions, not to the unverified
        // case.
        val badPassword = interactor<LoginInteractor>().execute("ana@example.com", "errado12").error()
        assertTrue(badPassword.toString(), badPassword is AccountException.CredentialsExceptions)
        interactor<LoginInteractor>().execute("ana@example.com", "segredo1").blockingFirst()

        // The profile, loaded after the successful log-in, shows the single email verified and the
        // consent kept.
        val profile = interactor<LoadProfileInteractor>().execute(forceUpdate = true).blockingFirst()
        assertEquals("Ana Souza", profile.name)
        assertEquals(true, profile.emails!!.single().verified)
        assertEquals(true, profile.privacyTermsOptIns!!.userConsent)
    }
}
