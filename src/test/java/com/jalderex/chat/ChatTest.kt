/*
 * Drives the chat feature end to end under Robolectric, with BackendServer listening on the port
 * of the app's backend_url and Firestore reached through the Firebase app named CHAT. Tests seed
 * hubs with storeHub, read the messages screen through rows, and use waitUntil to advance the main
 * looper and real time together until asynchronous work settles. Each test starts with the server
 * running and the chat logged out. tearDown closes Launcher, Koin and the server, in that order.
 * The tests cover the logged-in conversation list and thread, the logged-out tab, chat push
 * notifications, and a chat started from a listing's page.
 */
package com.jalderex.chat

import android.app.AlertDialog
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.IBinder
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.chat.base.BaseListAdapter
import app.chat.utils.ViewUtils
import backend.BackendServer
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.messaging.RemoteMessage
import com.jalderex.chat.features.chats.ui.models.ChatItem
import com.jalderex.chat.features.messages.ui.MessagesActivity
import com.jalderex.chat.features.messages.ui.models.MessageItem
import com.jalderex.chat.features.messages.ui.models.SectionItem
import com.jalderex.chat.features.notification.Notification
import com.jalderex.core.domain.entity.account.request.UserRequest
import com.jalderex.core.domain.interactor.account.ConfirmEmailInteractor
import com.jalderex.core.domain.interactor.account.LoginInteractor
import com.jalderex.core.domain.interactor.account.SignUpInteractor
import com.project.vivareal.Launcher
import com.project.vivareal.R
import com.project.vivareal.VivaApplication
import com.project.vivareal.activity.ContactedPropertiesActivity
import com.project.vivareal.activity.MainActivity
import com.project.vivareal.core.mainlist.MainListFragment
import com.project.vivareal.core.ui.activities.LeadDispatcherActivity
import com.project.vivareal.fragment.ChatContactedPropertiesFragment
import com.project.vivareal.login.LoginActivity
import com.project.vivareal.pojos.AccountToken
import com.project.vivareal.pojos.Property
import com.project.vivareal.propertyDetails.PropertyDetailsActivity
import com.squareup.picasso.PicassoProvider
import io.reactivex.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import java.net.URL
import java.time.Duration
import java.util.Date
import java.util.UUID

/**
 * The chat against the document-store and sign-in stand-ins: the chat tab of the contacted
 * listings (hosted on its own until its screen joins), a conversation, a chat push, and a chat
 * started from a listing's page from the launcher.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ChatTest {

    /**
     * Assigned in setUp, because with lazy loading the application exists only once it is
     * requested.
     */
    private lateinit var app: VivaApplication
    /**
     * Random for each test instance, so hubs written by different tests never share a document id.
     */
    private val hubId = "hub-" + UUID.randomUUID()
    /**
     * The second participant of every stored hub; messages sent from it get the PUBLISHER role.
     */
    private val publisher = "publisher-1"
    private val day1 = Date(1716199200000) // 2024-05-20 10:00 UTC
    private val day2 = Date(1716285600000) // 2024-05-21 10:00 UTC

    /**
     * A minimal service, used only as the Context passed to Notification.notify; binding returns
     * null.
     */
    class PushService : Service() {
        override fun onBind(intent: Intent?): IBinder? = null
    }

    @Before
    fun setUp() {
        // Runs before RuntimeEnvironment.getApplication(), which under LazyLoad.ON is the call
        // that creates the application, so the app sees this device id from its first start.
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        app = RuntimeEnvironment.getApplication() as VivaApplication
        // The server listens on the port taken from the app's own backend_url, so the app's
        // requests reach it unchanged.
        BackendServer.start(URL(app.getString(R.string.backend_url)).port)
        // Starts every test with no chat session.
        Chat.logout()
    }

    @After
    fun tearDown() {
        // Koin is stopped after Launcher closes its screens, so the next test's application can
        // start Koin afresh; the server goes last.
        Launcher.close()
        stopKoin()
        BackendServer.stop()
    }

    /**
     * Fails with the named condition after 10 s. Each round advances the main looper's clock by 20
     * ms, running tasks that fall due, and then sleeps 20 ms of real time so background threads
     * can progress as well.
     */
    private fun waitUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Timed out waiting until $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    /**
     * Signs up, confirms the address with the token cut from the last mail the server recorded for
     * it, logs in, and saves the session's tokens to the app's system preferences.
     */
    private fun logIn() {
        get(SignUpInteractor::class.java).execute(UserRequest("Ana Souza", "ana.chat@example.com", "segredo1")).blockingFirst()
        get(ConfirmEmailInteractor::class.java).execute(BackendServer.lastMailTo("ana.chat@example.com").substringAfter("token=")).blockingFirst()
        val session = get(LoginInteractor::class.java).execute("ana.chat@example.com", "segredo1").blockingFirst()
        // A session without expiresIn is saved with an expiry of 0.
        app.systemPreferences.saveToken(AccountToken(session.accessToken, session.refreshToken, session.expiresIn ?: 0))
    }

    /**
     * Hosts ChatContactedPropertiesFragment alone in a plain AppCompatActivity; commitNow attaches
     * it synchronously, so its views exist when this returns.
     */
    private fun showChatTab(): FragmentActivity {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, ChatContactedPropertiesFragment()).commitNow()
        return activity
    }

    /** A hub of [uid] with the publisher about listing 1001: two messages a day on two days. */
    private fun storeHub(
        uid: String, id: String = hubId, createdAt: Date = day1,
        images: List<String> = listOf(app.getString(R.string.backend_url) + "img/{action}/{width}x{height}/1001-0.png")
    ): DocumentReference {
        // The hub is written through the Firebase app named CHAT, the same app the tests read auth
        // and hubs from.
        val hub = FirebaseFirestore.getInstance(FirebaseApp.getInstance("CHAT")).collection("hubs").document(id)
        // set writes the whole hub document. updatedAt is day2 plus 1 800 000 ms, the time of the
        // last message, and unread gives this uid a count of 2, which the list row shows as its
        // badge.
        hub.set(mapOf(
            "createdAt" to createdAt, "updatedAt" to Date(day2.time + 1_800_000), "leadId" to "lead-1", "publisherId" to publisher,
            "participants" to listOf(uid, publisher), "names" to mapOf(uid to "Ana Souza", publisher to "Imobiliária Central"),
            "unread" to mapOf(uid to 2),
            "listing" to mapOf("1001" to mapOf(
                "title" to "Apartamento com piscina", "showPrice" to true, "unitTypes" to listOf("APARTMENT"),
                "pricingInfos" to listOf(mapOf("businessType" to "SALE", "price" to 850000)),
                "images" to images,
                "address" to mapOf("street" to "Rua das Acácias", "neighborhood" to "Pinheiros", "city" to "São Paulo")
            ))
        ))
        // Four messages, two per day: a publisher message on day1 and the user's reply 300 000 ms
        // (five minutes) later, then two publisher messages on day2, half an hour apart. add gives
        // each message a generated id, and the role follows the sender.
        listOf(
            Triple(day1, publisher, "Olá, o imóvel ainda está disponível."),
            Triple(Date(day1.time + 300_000), uid, "Qual o valor do condomínio?"),
            Triple(day2, publisher, "O condomínio é R$ 950."),
            Triple(Date(day2.time + 1_800_000), publisher, "Quer agendar uma visita?")
        ).forEach { (createdAt, from, text) ->
            hub.collection("messages").add(mapOf(
                "createdAt" to createdAt, "data" to mapOf("text" to text), "from" to from,
                "role" to if (from == publisher) "PUBLISHER" else "CONSUMER", "leadId" to "lead-1", "type" to "TEXT"
            ))
        }
        return hub
    }

    /** The rows of the messages list from the top of the screen: texts, and days as "— day". */
    private fun rows(activity: MessagesActivity): List<String> {
        val list = activity.findViewById<RecyclerView>(R.id.contentView)
        // The items are reversed so the result reads from top to bottom, which means the adapter
        // keeps the newest item first. Any item that is not a MessageItem is cast to SectionItem.
        return (list.adapter as BaseListAdapter<*>).items.reversed().map {
            if (it is MessageItem) it.message else "— " + ViewUtils.formatSectionDate((it as SectionItem).date)
        }
    }

    @Test
    fun loggedInUserSeesTheConversationsOpensOneByDayAndSendsAMessage() {
        logIn()
        val tab = showChatTab()
        // Waits until the tab's single fragment hosts a child fragment before any hub is stored.
        waitUntil("the chat list is attached") { tab.supportFragmentManager.fragments.single().childFragmentManager.fragments.isNotEmpty() }
        // Non-null once the chat has signed in after logIn; the hub is stored with this uid as a
        // participant.
        val uid = FirebaseAuth.getInstance(FirebaseApp.getInstance("CHAT")).currentUser!!.uid
        val hub = storeHub(uid)

        val list = tab.findViewById<RecyclerView>(R.id.contentView)
        // childCount counts rows that are laid out, so one row means that the single hub is
        // listed.
        waitUntil("the hub is listed") { list.childCount == 1 }
        val row = list.getChildAt(0)
        assertEquals("Imobiliária Central", row.findViewById<TextView>(R.id.senderView).text.toString())
        // The badge shows the unread count the hub stores for this uid.
        assertEquals("2", row.findViewById<TextView>(R.id.badgeView).text.toString())

        row.performClick()
        // Under Robolectric the click only records the intent, so the test builds the conversation
        // activity from it itself.
        val intent = shadowOf(tab).nextStartedActivity
        val messages = Robolectric.buildActivity(MessagesActivity::class.java, intent).setup().get()
        assertEquals("Imobiliária Central", messages.supportActionBar!!.title)
        // The first page holds five rows: the four messages and one day header.
        waitUntil("the first page shows") { rows(messages).size == 5 }
        // scrolled up to the oldest message, no older one is left: its day gets its header
        messages.findViewById<RecyclerView>(R.id.contentView).scrollToPosition(4)
        // Position 4 is the oldest message, since items run newest first: positions 0 to 4 hold
        // the two day2 messages, the day2 header, and the two day1 messages.
        waitUntil("the oldest day gets its header") { rows(messages).size == 6 }
        assertEquals(listOf(
            "— " + ViewUtils.formatSectionDate(day1), "Olá, o imóvel ainda está disponível.", "Qual o valor do condomínio?",
            "— " + ViewUtils.formatSectionDate(day2), "O condomínio é R$ 950.", "Quer agendar uma visita?"
        ), rows(messages))
        // Opening the conversation reset this user's unread count in the hub to 0.
        assertEquals(0, (hub.get().result.data!!["unread"] as Map<*, *>)[uid])

        messages.findViewById<EditText>(R.id.inputView).setText("Posso visitar amanhã?")
        messages.findViewById<View>(R.id.sendView).performClick()
        // The sent text becomes the bottom row, the newest one.
        waitUntil("the sent message shows") { rows(messages).last() == "Posso visitar amanhã?" }
        // items.first() is the newest item, the message just sent, and it must be marked as the
        // user's own.
        val item = (messages.findViewById<RecyclerView>(R.id.contentView).adapter as BaseListAdapter<*>).items.first() as MessageItem
        assertEquals(true, item.isMine)
        // single fails if the text was stored zero times or more than once.
        val stored = hub.collection("messages").get().result.documents.map { it.data!! }.single { (it["data"] as Map<*, *>)["text"] == "Posso visitar amanhã?" }
        assertEquals(uid, stored["from"])
        // The input box is empty again after sending.
        assertEquals("", messages.findViewById<EditText>(R.id.inputView).text.toString())
    }

    @Test
    fun loggedOutUserSeesTheTabsLogInState() {
        val tab = showChatTab()
        shadowOf(Looper.getMainLooper()).idle()

        // Without logIn the chat has no session; the tab hides its loading view and never inflates
        // the conversations list.
        assertFalse(Chat.isLoggedIn())
        assertEquals(View.GONE, tab.findViewById<View>(R.id.loadingView).visibility)
        assertNull(tab.findViewById<View>(R.id.contentView))
    }

    /** The app's launcher, whose task the conversation opens on top of. */
    private fun installLauncher() {
        // Registers a plain activity under MAIN and LAUNCHER in the shadow package manager, so a
        // lookup of this package's launcher activity finds one.
        val launcher = ComponentName(app, AppCompatActivity::class.java)
        shadowOf(app.packageManager).addActivityIfNotPresent(launcher)
        shadowOf(app.packageManager).addIntentFilterForActivity(launcher, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }

    @Test
    fun chatPushShowsTheSenderAndTextAndOpensTheConversation() {
        installLauncher()
        // This uid is used both in the hub's participants and in the push's topic.
        val uid = "user-" + UUID.randomUUID()
        storeHub(uid)
        val service = Robolectric.setupService(PushService::class.java)

        // Each push carries the user's topic, the hub id under juid, the title and the text; only
        // the text changes between calls.
        val push = { text: String ->
            RemoteMessage(Bundle().apply {
                putString("from", "/topics/user-$uid")
                putString("juid", hubId)
                putString("title", "Imobiliária Central")
                putString("message", text)
            })
        }
        // notify returns true at once, while the notification is posted later, hence the wait that
        // follows.
        assertEquals(true, Notification.notify(service, push("Quer agendar uma visita?")))

        val manager = shadowOf(app.getSystemService(android.app.NotificationManager::class.java))
        waitUntil("the notification is posted") { manager.allNotifications.isNotEmpty() }
        val notification = manager.allNotifications.single()
        assertEquals("Imobiliária Central", notification.extras.getCharSequence(NotificationCompat.EXTRA_TITLE).toString())
        assertEquals("Quer agendar uma visita?", notification.extras.getCharSequence(NotificationCompat.EXTRA_TEXT).toString())

        // a second message of the conversation turns the notification into a list of both
        Notification.notify(service, push("Posso ligar?"))
        // A second message of the same hub keeps one notification, now in inbox style with two
        // lines and a summary that counts them.
        waitUntil("the notification lists both messages") {
            manager.allNotifications.single().extras.getCharSequenceArray(NotificationCompat.EXTRA_TEXT_LINES)?.size == 2
        }
        assertEquals("2 novas mensagens", manager.allNotifications.single().extras.getCharSequence(NotificationCompat.EXTRA_SUMMARY_TEXT).toString())

        // The notification captured before the update still opens the conversation; the last saved
        // intent carries a ChatItem whose id is the hub.
        val tap = shadowOf(notification.contentIntent).savedIntents.last()
        assertEquals(hubId, tap.getParcelableExtra<ChatItem>("EXTRA_CHAT_ITEM")!!.id)
        val messages = Robolectric.buildActivity(MessagesActivity::class.java, tap).setup().get()
        waitUntil("the conversation shows") { rows(messages).contains("Quer agendar uma visita?") }
        // the open conversation's pushes post nothing more, and opening it cleared its notification
        Notification.notify(service, push("Está aí?"))
        shadowOf(Looper.getMainLooper()).idle()
        // Zero means that opening the conversation also removed its notification, not only that
        // nothing new was posted.
        assertEquals(0, manager.allNotifications.size)
    }

    @Test
    fun aChatPushAboutAListingWithoutPicturesRaisesNoErrorAndIsShown() {
        val uid = "user-" + UUID.randomUUID()
        storeHub(uid, images = emptyList())
        val errors = mutableListOf<Throwable>()
        // Collects every error RxJava reports to its global handler, so an error from a hub with
        // no images makes the assertion below fail.
        RxJavaPlugins.setErrorHandler { errors += it }
        try {
            val push = RemoteMessage(Bundle().apply {
                putString("from", "/topics/user-$uid")
                putString("juid", hubId)
                putString("title", "Imobiliária Central")
                putString("message", "Quer agendar uma visita?")
            })
            assertEquals(true, Notification.notify(Robolectric.setupService(PushService::class.java), push))
            // The test relies on notify having set disposeBag, and takes its disposal as the end
            // of the hub lookup.
            waitUntil("the hub is looked up") { Notification.disposeBag!!.isDisposed }
            val manager = shadowOf(app.getSystemService(android.app.NotificationManager::class.java))
            waitUntil("the notification is posted") { manager.allNotifications.size == 1 }
            // Compared with an empty list so that any caught error appears in the failure message.
            assertEquals(emptyList<Throwable>(), errors)
        } finally {
            // Restores RxJava's default error handling even when an assertion fails.
            RxJavaPlugins.setErrorHandler(null)
        }
    }

    @Test
    fun eachChatsNotificationOpensItsOwnConversation() {
        installLauncher()
        val uid = "user-" + UUID.randomUUID()
        val otherHubId = "hub-" + UUID.randomUUID()
        storeHub(uid)
        // A second hub for the same user, with its own id and a later creation time.
        storeHub(uid, otherHubId, day2)
        val service = Robolectric.setupService(PushService::class.java)
        val manager = shadowOf(app.getSystemService(android.app.NotificationManager::class.java))

        // a push for the first chat, then one for the second: two notifications
        listOf(hubId, otherHubId).forEachIndexed { i, juid ->
            Notification.notify(service, RemoteMessage(Bundle().apply {
                putString("from", "/topics/user-$uid")
                putString("juid", juid)
                putString("title", "Imobiliária Central")
                putString("message", "Quer agendar uma visita?")
            }))
            // Each notification must be posted before the next push is sent, so the count rises to
            // 1 and then to 2.
            waitUntil("notification ${i + 1} is posted") { manager.allNotifications.size == i + 1 }
        }
        // Maps each notification to the hub id found in the intent it opens.
        val opened = manager.allNotifications.map {
            shadowOf(it.contentIntent).savedIntents.last().getParcelableExtra<ChatItem>("EXTRA_CHAT_ITEM")!!.id
        }
        // Compared as sets, so the order of allNotifications does not matter; two distinct ids
        // mean that neither notification opens the other chat.
        assertEquals(setOf(hubId, otherHubId), opened.toSet())
    }

    /**
     * Collects, depth first, this view and every descendant that is an instance of type, starting
     * with the view itself.
     */
    private fun <V : View> View.all(type: Class<V>): List<V> =
        (if (type.isInstance(this)) listOf(type.cast(this)) else emptyList()) +
            ((this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).all(type) } } ?: emptyList())

    @Test
    fun aChatFromTheListingPageLogsInFirstThenOpensTheConversationWithTheAdvertiser() {
        get(SignUpInteractor::class.java).execute(UserRequest("Ana Souza", "ana.chat@example.com", "segredo1")).blockingFirst()
        get(ConfirmEmailInteractor::class.java).execute(BackendServer.lastMailTo("ana.chat@example.com").substringAfter("token=")).blockingFirst()
        // Sets up PicassoProvider explicitly before any screen is opened.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        val main = Launcher.open<MainActivity>(Launcher.start())
        val cards = main.supportFragmentManager.fragments.filterIsInstance<MainListFragment>().single()
            .requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // The first laid-out card view, or null while no card is bound.
        fun card() = (0 until cards.childCount).firstNotNullOfOrNull { cards.getChildAt(it).findViewById<View>(R.id.property_list_item_card) }
        // Each round scrolls the list by one pixel while the listing data loads.
        waitUntil("the first card") { cards.scrollBy(0, 1); card() != null }
        card()!!.performClick()
        // The card starts the listing page for a result; the intent carries the Property in a
        // bundle extra, here listing 1001.
        val opened = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals("1001", opened.getBundleExtra("extra_bundle")!!.getParcelable<Property>("extra_property")!!.propertyId)
        // The recorded intent is pointed explicitly at PropertyDetailsActivity before Launcher
        // opens it.
        val page = Launcher.open<PropertyDetailsActivity>(opened.setClass(main, PropertyDetailsActivity::class.java))
        // isShown also requires every ancestor to be visible, so this waits until the chat entry
        // is actually on screen.
        waitUntil("the chat entry") { page.findViewById<View>(R.id.chatView)?.isShown == true }

        // signed out: the privacy terms, then the log-in, then the chat goes on
        page.findViewById<View>(R.id.chatView).performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Accepting the terms while signed out starts LoginActivity for a result, and the test
        // opens that activity itself.
        val loginIntent = shadowOf(page).nextStartedActivityForResult.intent
        val login = Launcher.open<LoginActivity>(loginIntent)
        login.findViewById<TextInputLayout>(R.id.wrap_email).editText!!.setText("ana.chat@example.com")
        login.findViewById<TextInputLayout>(R.id.wrap_password).editText!!.setText("segredo1")
        // The button handler is called directly, with null in place of the clicked view.
        login.onButtonLoginClicked(null)
        // The login activity finishing is the sign that the log-in has completed.
        waitUntil("the log-in") { login.isFinishing }
        // Hands the login result back to the listing page, as the framework would; the message
        // dialog appears next.
        shadowOf(page).receiveResult(loginIntent, shadowOf(login).resultCode, shadowOf(login).resultIntent)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The dialog holds exactly one EditText, found by walking its view tree.
        dialog.window!!.decorView.all(EditText::class.java).single().setText("Olá, ainda está disponível?")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // the lead dispatcher sends it, then opens the contacted listings
        val dispatch = shadowOf(page).nextStartedActivityForResult.intent
        val dispatcher = Launcher.open<LeadDispatcherActivity>(dispatch)
        waitUntil("the leads API's answer") { dispatcher.isFinishing }
        // The last lead the server received must be a chat contact that carries the typed text.
        val lead = BackendServer.leads().last()
        assertEquals("CONTACT_CHAT", lead.get("leadType").asString)
        assertEquals("Olá, ainda está disponível?", lead.get("message").asString)

        // the conversation with the advertiser is on the Chat tab, and a reply there is stored
        val contacted = Launcher.open<ContactedPropertiesActivity>(shadowOf(dispatcher).nextStartedActivity)
        waitUntil("the conversation") { contacted.findViewById<RecyclerView>(R.id.contentView)?.childCount == 1 }
        val row = contacted.findViewById<RecyclerView>(R.id.contentView).getChildAt(0)
        // This test stores no hub, so the one conversation listed comes from the lead that was
        // just sent.
        assertEquals("Imobiliária Alfa", row.findViewById<TextView>(R.id.senderView).text.toString())
        row.performClick()
        val messages = Launcher.open<MessagesActivity>(shadowOf(contacted).nextStartedActivity)
        // The lead's message is the newest row of the conversation.
        waitUntil("the first message") { rows(messages).lastOrNull() == "Olá, ainda está disponível?" }
        messages.findViewById<EditText>(R.id.inputView).setText("Posso visitar amanhã?")
        messages.findViewById<View>(R.id.sendView).performClick()
        val hubs = FirebaseFirestore.getInstance(FirebaseApp.getInstance("CHAT")).collection("hubs")
        // Searches the messages of every hub, because this test does not know the id of the hub
        // the conversation lives in.
        waitUntil("the stored reply") {
            hubs.get().result.documents.flatMap { hubs.document(it.id).collection("messages").get().result.documents }
                // with the id of the chat lead, the back end's first
                .any { (it.data!!["data"] as Map<*, *>)["text"] == "Posso visitar amanhã?" && it.data!!["leadId"] == "1" }
        }
    }
}
