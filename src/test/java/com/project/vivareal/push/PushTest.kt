/*
 * Exercises push notifications, e-mail links and web links against the local back end. Pushes go
 * through the messaging service's onMessageReceived; the resulting notification's content intent
 * is read back and opened with open(), which also resolves implicit intents the way the system
 * would. Some tests swap in a stopped server, a signed-in user with a stored lead, or a recording
 * Analytics bound in Koin. tearDown stops the lead job queue before Koin, so no background job
 * outlives the test.
 */
package com.project.vivareal.push

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import backend.BackendServer
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.messaging.RemoteMessage
import com.jalderex.core.domain.entity.account.request.UserRequest
import com.jalderex.core.domain.interactor.account.ConfirmEmailInteractor
import com.jalderex.core.domain.interactor.account.LoginInteractor
import com.jalderex.core.domain.interactor.account.SignUpInteractor
import com.jalderex.core.domain.interactor.common.GetCUIDInteractor
import com.jalderex.core.domain.interactor.favorite.GetFavoriteListingsInteractor
import com.path.android.jobqueue.JobManager
import com.jalderex.madmetrics.events.common.Event
import com.jalderex.madmetrics.events.consumers.listing.ShareClickedEvent
import com.project.vivareal.Launcher
import com.project.vivareal.R
import com.project.vivareal.VivaApplication
import com.project.vivareal.activity.ContactedPropertiesActivity
import com.project.vivareal.activity.EmailConfirmationActivity
import com.project.vivareal.activity.EmailLinkRedirectActivity
import com.project.vivareal.activity.MainActivity
import com.project.vivareal.analytics.Analytics
import com.project.vivareal.analytics.providers.Provider
import com.project.vivareal.core.common.Navigation
import com.project.vivareal.core.common.receivers.ShareOptionBroadcastReceiver
import com.project.vivareal.core.enums.PreferredContact
import com.project.vivareal.core.mainlist.MainListFragment
import com.project.vivareal.infrastructure.service.VivaFirebaseMessagingService
import com.project.vivareal.pojos.AccountToken
import com.project.vivareal.pojos.Lead
import com.project.vivareal.pojos.Property
import com.project.vivareal.propertyDetails.PropertyDetailsActivity
import com.squareup.picasso.PicassoProvider
import java.net.URL
import java.net.URLEncoder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowPowerManager

/**
 * Pushes and links against the replacement back end: a push becomes a notification whose tap
 * opens the screen it names, the marketing tool's listing push offers actions that reach the
 * server, a new push token is registered, an e-mail link opens its target, and a search page's
 * link (a browser's, a push's or an e-mail's) opens the result list on that search.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class PushTest {

    /**
     * Held as VivaApplication for its preferences and as the context for intents and system
     * services.
     */
    private lateinit var app: VivaApplication

    @Before
    fun setUp() {
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        app = RuntimeEnvironment.getApplication() as VivaApplication
        // The server takes the app's configured port, so its requests land here.
        BackendServer.start(URL(app.getString(R.string.backend_url)).port)
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        // the remote settings the mortgage simulation on a listing's page reads
        Launcher.fetchRemoteSettings()
    }

    @After
    fun tearDown() {
        // no lead job of this test may run into the next one
        get(JobManager::class.java).stop()
        // Koin stops only after the job manager has been fetched from it, since get reads the
        // running context.
        stopKoin()
        // Frees the port and clears server state for the next test.
        BackendServer.stop()
    }

    /**
     * Fails after 15 s; otherwise it runs main-looper work, then sleeps so background threads
     * progress.
     */
    private fun waitUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Each call creates and starts a new service instance.
     */
    private fun service() = Robolectric.setupService(VivaFirebaseMessagingService::class.java)

    /** The notification the push leaves, as the messaging service is handed the push's data. */
    private fun push(vararg data: Pair<String, String>): Notification {
        // Clearing first lets single() see only this push's notification; single() fails if none
        // or several remain.
        app.getSystemService(NotificationManager::class.java).cancelAll()
        val manager = shadowOf(app.getSystemService(NotificationManager::class.java))
        // The push's data map becomes the message bundle, key by key.
        service().onMessageReceived(RemoteMessage(Bundle().apply { data.forEach { putString(it.first, it.second) } }))
        waitUntil("the notification") { manager.allNotifications.isNotEmpty() }
        return manager.allNotifications.single()
    }

    /** The screen an intent opens, resolved as the system resolves it, and started. */
    private fun open(intent: Intent): Activity {
        // An explicit component is used as is. Otherwise the package manager resolves the intent,
        // as for browser links, and !! fails if nothing matches.
        val name = intent.component?.className ?: app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup().get()
    }

    /** The listing's place, once the page has loaded its listing: the page then puts its spinner away. */
    private fun shownListing(activity: Activity): String {
        // The spinner going GONE signals the loaded listing.
        waitUntil("the listing") { activity.findViewById<View>(R.id.loading_spinner)?.visibility == View.GONE }
        return activity.findViewById<TextView>(R.id.prop_details_text_address_subtitle).text.toString()
    }

    private fun selectedTab(main: Activity) = main.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId

    @Test
    fun aPushOpensTheScreenItNames() {
        val listing = push("destination" to "pdp", "id" to "1001", "alert" to "Baixou o preço")
        assertEquals("Baixou o preço", listing.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // The saved intent is what tapping the notification would start.
        val details = open(shadowOf(listing.contentIntent).savedIntent)
        assertEquals(PropertyDetailsActivity::class.java, details.javaClass)
        assertEquals("Pinheiros, São Paulo", shownListing(details))

        val favorites = shadowOf(push("destination" to "favorites", "alert" to "Seus favoritos").contentIntent).savedIntent
        // The favorites push opens the main screen on its favorites tab.
        assertEquals(R.id.itemFavorites, selectedTab(open(favorites)))

        // a chat message's push opens the contacted listings, whose tabs hold the chat
        val messages = open(shadowOf(push("destination" to "messages", "alert" to "Nova mensagem").contentIntent).savedIntent)
        // The screen the push opens immediately starts the contacted listings.
        assertEquals(ContactedPropertiesActivity::class.java.name, shadowOf(messages).nextStartedActivity.component!!.className)

        val confirmation = shadowOf(push("destination" to "email", "url" to "vivareal://confirmar-email?token=t1").contentIntent).savedIntent
        // An e-mail push with a link routes to the confirmation screen, passing the link's token.
        assertEquals(EmailConfirmationActivity::class.java.name, confirmation.component!!.className)
        assertEquals("t1", confirmation.data!!.getQueryParameter("token"))

        // a destination the app does not know opens the main screen
        val unknown = shadowOf(push("destination" to "nowhere", "alert" to "Novidades").contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, unknown.component!!.className)
    }

    @Test
    fun anEmailPushWithoutItsLinkOpensTheMainScreen() {
        // Without "url", the e-mail destination falls back to the main screen.
        val tap = shadowOf(push("destination" to "email", "alert" to "Confirme seu e-mail").contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component!!.className)
    }

    @Test
    fun aSimilarListingsPushWhoseRequestFailsReleasesTheWakeLock() {
        // Stopped first, so the similar-listings request must fail.
        BackendServer.stop()
        // Sent as an explicit package broadcast, as the push library would deliver it, with the
        // link in "p_dl".
        app.sendBroadcast(Intent("com.project.vivareal.PUSHIOPUSH").setPackage(app.packageName).putExtra("alert", "Imóveis parecidos")
            .putExtra("p_dl", "vivareal://vivareal.com.br/?destination=similarListings&id=1001"))
        shadowOf(Looper.getMainLooper()).idle()
        // Read after idling, so the receiver has already acquired its wake lock.
        val wakeLock = ShadowPowerManager.getLatestWakeLock()
        // The lock must be released even though the request failed.
        waitUntil("the wake lock's release") { !wakeLock.isHeld }
    }

    /**
     * Signs up and logs in, then saves the session token and a lead with contact details into the
     * app's preferences, which the push actions read. A missing expiry is stored as 0.
     */
    private fun logIn() {
        get(SignUpInteractor::class.java).execute(UserRequest("Ana Souza", "ana.push@example.com", "segredo1")).blockingFirst()
        get(ConfirmEmailInteractor::class.java).execute(BackendServer.lastMailTo("ana.push@example.com").substringAfter("token=")).blockingFirst()
        val session = get(LoginInteractor::class.java).execute("ana.push@example.com", "segredo1").blockingFirst()
        app.systemPreferences.saveToken(AccountToken(session.accessToken, session.refreshToken, session.expiresIn ?: 0))
        app.systemPreferences.saveLead(Lead().apply {
            name = "Ana Souza"
            email = "ana.push@example.com"
            phoneNumber = "11987654321"
            preferredContactSource = PreferredContact.EMAIL
        })
    }

    @Test
    fun theMarketingListingPushSavesSendsALeadCallsAndOpensTheListing() {
        logIn()
        // The three flags ask the notification for lead, favorite and call buttons.
        val link = "vivareal://vivareal.com.br/?destination=pdp&id=1001&hasLeadButton=1&hasFavoriteButton=1&hasCallButton=1"
        val notification = push("ei" to "engagement-1", "alert" to "Um imóvel para você", "p_dl" to link)
        // The actions are taken in order as lead, save, call; destructuring fails if there are
        // fewer than three.
        val (lead, save, call) = notification.actions.toList()
        assertEquals(app.getString(R.string.save), save.title.toString())

        // Sending the save action must create the favourite on the server; the wait compares the
        // whole list, so 1001 must be the only favourite.
        save.actionIntent.send()
        waitUntil("the favourite on the server") {
            get(GetFavoriteListingsInteractor::class.java).execute().blockingGet().map { it.id } == listOf("1001")
        }
        lead.actionIntent.send()
        waitUntil("the lead on the server") { BackendServer.leads().isNotEmpty() }
        // The lead carries the listing as a number and the stored lead's e-mail.
        assertEquals(1001, BackendServer.leads().single().get("listingId").asInt)
        assertEquals("ana.push@example.com", BackendServer.leads().single().get("email").asString)
        // The call action is not sent; its saved intent is checked as a dial intent.
        val dial = shadowOf(call.actionIntent).savedIntent
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:1130000101", dial.dataString)

        // the tap, handed back to the receiver, routes the push's link: the listing over the main screen
        PushNotificationReceiver().onReceive(app, shadowOf(notification.contentIntent).savedIntent)
        // the most recently started first
        val (listing, main) = generateSequence { shadowOf(app).nextStartedActivity }.toList()
        // generateSequence drains every recorded start until null. The destructuring needs at
        // least two, the listing first and the main screen second.
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertEquals("Pinheiros, São Paulo", shownListing(open(listing)))
    }

    @Test
    fun aNewPushTokenIsRegisteredWithTheServer() {
        // The server keys push tokens by the device's identifier from GetCUIDInteractor.
        service().onNewToken("push-token-1")
        val device = get(GetCUIDInteractor::class.java).execute()
        waitUntil("the registration") { BackendServer.deviceToken(device) == "push-token-1" }
    }

    /** The screen an e-mail link opens: the link's click is followed to its target. */
    private fun followEmailLink(target: String): Intent {
        // The target is URL-encoded into the click endpoint's query, so its own query string
        // survives as a single parameter.
        val link = app.getString(R.string.backend_url) + "email/click?url=" + URLEncoder.encode(target, "UTF-8")
        val redirect = Robolectric.buildActivity(EmailLinkRedirectActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()
        // Peeking does not consume the start, so it can be returned below.
        waitUntil("the redirect") { shadowOf(redirect).peekNextStartedActivity() != null }
        return shadowOf(redirect).nextStartedActivity
    }

    @Test
    fun anEmailLinkOpensItsTargetThroughTheRouter() {
        val listing = open(followEmailLink("vivareal://vivareal.com.br/imovel/apartamento-moema-id-1003/"))
        // The listing from the link's slug has its place starting with its neighbourhood.
        assertTrue(shownListing(listing).startsWith("Moema"))

        val favorites = followEmailLink("vivareal://vivareal.com.br/?destination=favorites&email=ana.link@example.com")
        assertEquals(R.id.itemFavorites, selectedTab(open(favorites)))
        // The link's e-mail parameter is stored into the lead.
        assertEquals("ana.link@example.com", app.systemPreferences.loadLead().email)

        val unknown = followEmailLink("vivareal://vivareal.com.br/?destination=nowhere")
        assertEquals(MainActivity::class.java.name, unknown.component!!.className)
        // An unknown destination is not passed on as an extra.
        assertNull(unknown.getStringExtra("destination"))
    }

    @Test
    fun anEmailLinkWhoseServerCannotBeReachedOpensTheMainScreen() {
        BackendServer.stop()
        // With the server down, the redirect still opens the main screen.
        val main = followEmailLink("vivareal://vivareal.com.br/?destination=favorites")
        assertEquals(MainActivity::class.java.name, main.component!!.className)
    }

    /** The listings the main screen's result list shows, once loaded. */
    private fun listed(main: Activity): Set<String> {
        // Fails unless exactly one result-list fragment is attached.
        val list = (main as MainActivity).supportFragmentManager.fragments.filterIsInstance<MainListFragment>().single()
        // Waits until the list has loaded at least one listing.
        waitUntil("the result list") { list.propertiesList.isNotEmpty() }
        return list.propertiesList.map { it.propertyId }.toSet()
    }

    @Test
    fun aSearchPageLinkOpensTheResultListOnThatSearch() {
        // a browser's tap on the site's search pages: São Paulo's listings for sale, Pinheiros' to rent
        val browser = { link: String -> open(Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)) }
        assertEquals(setOf("1001", "1003", "1004"), listed(browser("https://www.homes.example/venda/sp/sao-paulo/")))
        assertEquals(setOf("1002"), listed(browser("https://www.homes.example/aluguel/sp/sao-paulo/pinheiros/")))

        // The push names the place, the rental business and its page URL.
        val resultPage = push("destination" to "resultPage", "id" to "sp/sao-paulo", "business" to "RENTA", "isDevelopment" to "false",
            "url" to "https://www.homes.example/aluguel/sp/sao-paulo/", "alert" to "Imóveis para alugar")
        // The rental results for the whole city, unlike the neighbourhood page above.
        assertEquals(setOf("1002", "1003", "1005"), listed(open(shadowOf(resultPage.contentIntent).savedIntent)))

        // The same sale page as the first browser link, reached through the e-mail redirect, lists
        // the same set.
        assertEquals(setOf("1001", "1003", "1004"), listed(open(followEmailLink("https://www.homes.example/venda/sp/sao-paulo/"))))
    }

    @Test
    fun sharingAListingReportsTheAppChosen() {
        val sent = mutableListOf<Event>()
        // Overrides the bound Analytics with a recorder, so every event the page sends lands in
        // sent.
        loadKoinModules(module(override = true) {
            single<Analytics> {
                object : Analytics {
                    override fun setUserId(user: String?) {}
                    override fun sendEvent(event: Event, providers: List<Provider>?) {
                        sent += event
                    }
                }
            }
        })
        val details = open(Navigation.navPDP(Property().apply { propertyId = "1001" }, "listScreen"))
        shownListing(details)

        details.findViewById<View>(R.id.prop_details_share).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Sharing starts a chooser rather than a particular app.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(details).nextStartedActivity.action)
        // the chooser tells the app's receiver which app was picked (its sender does not survive
        // Robolectric's copy of the chooser intent, so the same pending broadcast is looked up)
        val chosen = ComponentName("com.whatsapp", "com.whatsapp.ContactPicker")
        // FLAG_NO_CREATE returns the pending broadcast the share created, or null, which !! turns
        // into a failure. The fill-in intent supplies the chosen component.
        PendingIntent.getBroadcast(app, 0, Intent(app, ShareOptionBroadcastReceiver::class.java), PendingIntent.FLAG_NO_CREATE)!!
            .send(app, 0, Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, chosen))
        shadowOf(Looper.getMainLooper()).idle()

        val share = sent.filterIsInstance<ShareClickedEvent>().single()
        assertEquals("1001", share.listingId)
        // The chosen component is reported in short flattened form.
        assertEquals(chosen.flattenToShortString(), share.shareType)
    }
}
