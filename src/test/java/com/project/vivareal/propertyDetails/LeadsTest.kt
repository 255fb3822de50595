/*
 * Drives the lead screens with Robolectric against BackendServer, started on the port of the app's
 * back-end URL, and checks what the server receives and what the screens do afterwards. Listings
 * are fetched through the app's own GetListingByIdInteractor. A screen is filled and its send
 * button pressed; dispatch then runs the LeadDispatcherActivity it starts until it finishes and
 * hands its result back. Work that ends on other threads is awaited by waitFor, which polls while
 * idling the main looper.
 */
package com.project.vivareal.propertyDetails

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.NumberPicker
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import backend.BackendServer
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import com.jalderex.core.domain.interactor.listing.GetListingByIdInteractor
import com.path.android.jobqueue.JobManager
import de.greenrobot.event.EventBus
import com.project.vivareal.Launcher
import com.project.vivareal.R
import com.project.vivareal.core.analytics.enums.ScreenOption
import com.project.vivareal.core.common.Navigation
import com.project.vivareal.core.common.SystemPreferences
import com.project.vivareal.core.common.events.ContactedPropertiesLoadedEvent
import com.project.vivareal.core.data.ContactedRepository
import com.project.vivareal.core.enums.PreferredContact
import com.project.vivareal.core.npv.ListingPropertyMapper
import com.project.vivareal.core.ui.activities.LeadDispatcherActivity
import com.project.vivareal.core.ui.fragments.OneClickLeadDialogFragment
import com.project.vivareal.core.ui.views.DayView
import com.project.vivareal.pojos.Lead
import com.project.vivareal.pojos.Property
import io.paperdb.Paper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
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
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import java.net.URL
import java.net.URLEncoder
import java.util.Calendar

/**
 * Contacting the advertiser from the app's own screens, against the replacement back end: the lead
 * form, the one-click lead, the WhatsApp lead and the scheduling form.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class LeadsTest {

    @Before
    fun setUp() {
        // a device has one; Robolectric's settings start without it, and the application reads it
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        val context = RuntimeEnvironment.getApplication()
        BackendServer.start(URL(context.getString(R.string.backend_url)).port)
    }

    @After
    fun tearDown() {
        // the app's singletons outlive a test: no job of this one may run into the next, and Paper
        // keeps its book in this test's files, which go with it
        get(JobManager::class.java).stop()
        Paper.book().destroy()
        stopKoin()
        BackendServer.stop()
    }

    /**
     * Loads the listing through the app's interactor, blocking until the back end answers, and
     * then maps it to the Property the screens use.
     */
    private fun listing(id: String): Property =
        ListingPropertyMapper.toProperty(get(GetListingByIdInteractor::class.java).execute(id).blockingGet())

    /**
     * Polls condition every 20 ms, running queued main-thread work on each round, and throws
     * IllegalStateException naming what after 15 seconds.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** The lead form as the listing's screen opens it, through the manifest's link. */
    private fun openLeadForm(property: Property, whatsApp: Boolean = false): LeadFormActivity {
        val app = RuntimeEnvironment.getApplication()
        // Resolves the navigation intent against the manifest and pins the matching class, so the
        // activity that gets built is the one the app would open.
        val intent = Navigation.navLeadForm(property, ScreenOption.LISTING_DETAIL_PAGE)
            .putExtra(LeadFormActivity.IS_EXTERNAL_APP_LEAD, whatsApp)
        val target = app.packageManager.resolveActivity(intent, 0)!!.activityInfo
        intent.setClassName(app, target.name)
        return Robolectric.buildActivity(LeadFormActivity::class.java, intent).setup().get()
    }

    /**
     * Only fills the fields and presses send; any dialog or started activity that follows is left
     * to the caller.
     */
    private fun fillAndSend(form: Activity, name: String, email: String, phone: String) {
        // the phone tab: the advertiser is to call back
        form.view<TabLayout>(R.id.property_details_form_contact_type).getTabAt(1)!!.select()
        form.view<EditText>(R.id.et_name).setText(name)
        form.view<EditText>(R.id.et_email).setText(email)
        form.view<EditText>(R.id.et_phone).setText(phone)
        form.view<Button>(R.id.prop_details_btn_send).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Runs the lead dispatcher that [caller] started, and hands its result back to the caller. */
    private fun dispatch(caller: Activity): LeadDispatcherActivity {
        var started: ShadowActivity.IntentForResult? = null
        // Waits until the caller has started an activity for a result, which can happen only after
        // asynchronous work completes.
        waitFor("the dispatcher's start") { started = shadowOf(caller).nextStartedActivityForResult; started != null }
        val intent = started!!.intent
        assertEquals(LeadDispatcherActivity::class.java.name, intent.component!!.className)
        val controller = Robolectric.buildActivity(LeadDispatcherActivity::class.java, intent).setup()
        val dispatcher = controller.get()
        // The dispatcher finishes once the leads API has answered.
        waitFor("the leads API's answer") { dispatcher.isFinishing }
        // The dispatcher's lifecycle is taken down before its result is handed back to the caller.
        controller.pause().stop().destroy()
        shadowOf(caller).receiveResult(intent, shadowOf(dispatcher).resultCode, shadowOf(dispatcher).resultIntent)
        return dispatcher
    }

    /**
     * Throws NullPointerException if the id is not in the activity's current layout.
     */
    private fun <T : View> Activity.view(id: Int): T = findViewById<T>(id)!!

    /** What the app announces as the contacted listings, as the contacted-listings screens hear it. */
    class ContactedListings {
        /**
         * Each ContactedPropertiesLoadedEvent adds one list of property ids, in the order the
         * events arrive.
         */
        val lists = mutableListOf<List<String>>()

        /**
         * Greenrobot EventBus finds this subscriber method by its onEvent name.
         */
        fun onEvent(event: ContactedPropertiesLoadedEvent) {
            lists += event.properties.map { it.propertyId }
        }
    }

    private fun lastLead(): JsonObject = BackendServer.leads().last()

    @Test
    fun leadFormSendsTheTypedContactAfterTheConsentAndTheListingCountsAsContacted() {
        Launcher.fetchRemoteSettings()
        val form = openLeadForm(listing("1003"))
        // Registered before sending, so the announcement made after the lead is not missed.
        val contacted = ContactedListings().also { EventBus.getDefault().register(it) }

        fillAndSend(form, "Ana Souza", "ana.souza@mail.example.com", "(11) 98765-4321")
        // the privacy terms are asked for before anything is sent
        assertNull(shadowOf(form).peekNextStartedActivity())
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dispatcher = dispatch(form)

        val lead = lastLead()
        assertEquals(1003, lead.get("listingId").asInt)
        assertEquals("Ana Souza", lead.get("name").asString)
        assertEquals("ana.souza@mail.example.com", lead.get("email").asString)
        // The typed phone "(11) 98765-4321" is split into area code 11 and number 987654321.
        assertEquals(11, lead.getAsJsonObject("phone").get("ddd").asInt)
        assertEquals(987654321, lead.getAsJsonObject("phone").get("number").asInt)
        assertTrue(form.isFinishing)
        EventBus.getDefault().unregister(contacted)
        // The first announcement heard after the lead already lists 1003.
        assertTrue(contacted.lists.first().contains("1003"))
        // then listings like the one contacted are offered
        val similar = shadowOf(dispatcher).nextStartedActivity
        assertEquals("vivareal://vivareal.com.br/similargame", similar.dataString)
        assertEquals("1003", similar.getStringExtra("PropertyId"))
        // and the form remembers the contact for the next listing
        val saved = get(SystemPreferences::class.java).loadLead()
        assertEquals(PreferredContact.PHONE, saved.preferredContactSource)
        // The saved phone keeps only the digits, "11987654321", and choosing the phone tab made
        // PHONE the preferred contact.
        assertEquals("11987654321", saved.phoneNumber)
    }

    @Test
    fun emptyMapAsksForTheFullAddressAndOffersNoSimilarListings() {
        val property = listing("1003")
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // EmptyMapFragment is hosted in a bare activity, and tapping its label starts the lead
        // form for a result.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, EmptyMapFragment.create(property)).commitNow()

        host.view<View>(R.id.empty_map_lead_label).performClick()
        val intent = shadowOf(host).nextStartedActivityForResult.intent
        val form = Robolectric.buildActivity(LeadFormActivity::class.java, intent).setup().get()
        fillAndSend(form, "Ana Souza", "ana.souza@mail.example.com", "(11) 98765-4321")
        val dispatcher = dispatch(form)

        // The message asks for the full address and is built from the listing's siteUrl and its
        // id.
        assertEquals(form.getString(R.string.label_lead_address_request_message, property.siteUrl, "1003"),
            lastLead().get("message").asString)
        // Drains every activity the dispatcher started; none of them may be the similar-listings
        // link.
        val started = generateSequence { shadowOf(dispatcher).nextStartedActivity }.toList()
        assertTrue(started.none { it.dataString == "vivareal://vivareal.com.br/similargame" })
    }

    @Test
    fun anInvalidEmailIsRefusedOnTheFormAndNothingIsSent() {
        val form = openLeadForm(listing("1003"))

        // The address has no domain, so the form shows the error itself and neither the dispatcher
        // nor the server is reached.
        fillAndSend(form, "Ana Souza", "ana.souza@", "(11) 98765-4321")

        assertEquals(form.getString(R.string.label_lead_inform_email),
            form.view<TextInputLayout>(R.id.prop_details_edit_contact_email).error)
        assertNull(shadowOf(form).peekNextStartedActivity())
        assertTrue(BackendServer.leads().isEmpty())
    }

    @Test
    fun anEmailTheLeadsApiRefusesIsShownOnTheFormThatStaysOpen() {
        val form = openLeadForm(listing("1003"))

        // This address passes the form's own check; the refusal comes from the leads API and
        // reaches the form through the dispatcher's result.
        fillAndSend(form, "Ana Souza", "ana.souza@mail.invalid", "(11) 98765-4321")
        dispatch(form)

        assertTrue(BackendServer.leads().isEmpty())
        assertEquals(form.getString(R.string.label_invalid_email),
            form.view<TextInputLayout>(R.id.prop_details_edit_contact_email).error)
        assertTrue(!form.isFinishing)
        // A refused lead leaves the contacted repository empty.
        assertTrue(get(ContactedRepository::class.java).getContactedProperties().isEmpty())
    }

    @Test
    fun whatsAppLeadOpensWhatsAppWithTheMessage() {
        val property = listing("1003")
        val form = openLeadForm(property, whatsApp = true)
        // When the form is opened as a WhatsApp lead, the send button says so.
        assertEquals(form.getString(R.string.enviar_whatsapp), form.view<Button>(R.id.prop_details_btn_send).text)

        fillAndSend(form, "Ana Souza", "ana.souza@mail.example.com", "(11) 98765-4321")
        dispatch(form)

        // The lead's message is lead_message filled with the listing's siteUrl and externalId.
        val message = form.getString(R.string.lead_message, property.siteUrl, property.externalId)
        assertEquals(message, lastLead().get("message").asString)
        // The WhatsApp intent is read from the application's shadow, not from the form's.
        val whatsApp = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, whatsApp.action)
        // URLEncoder writes spaces as "+", so they are turned into %20 to compare with the link's
        // text.
        val text = URLEncoder.encode(message, "UTF-8").replace("+", "%20")
        assertEquals("https://api.whatsapp.com/send?phone=+5521988880202&text=$text", whatsApp.dataString)
    }

    /** The one-click lead, hosted as the listing screens host it, sending through the dispatcher. */
    private fun oneClickLead(property: Property): AppCompatActivity {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The callback marks the lead as a contact form and launches the dispatcher from the host
        // for a result, which dispatch then runs.
        OneClickLeadDialogFragment.newInstance(property) { lead ->
            lead.type = "CONTACT_FORM"
            LeadDispatcherActivity.launch(host, lead, property, 0, 0, true, ScreenOption.RESULT_PAGE,
                null, null, "email", "", false, false)
        }.show(host.supportFragmentManager, "oneClickLeadAlert")
        shadowOf(Looper.getMainLooper()).idle()
        return host
    }

    /**
     * Saves the contact that the one-click dialog offers; its preferred source is EMAIL, although
     * the test below presses the phone button.
     */
    private fun saveContact() = get(SystemPreferences::class.java).saveLead(Lead().apply {
        name = "Ana Souza"
        email = "ana.souza@mail.example.com"
        phoneNumber = "11987654321"
        preferredContactSource = PreferredContact.EMAIL
    })

    @Test
    fun oneClickLeadSendsTheSavedContact() {
        saveContact()
        val host = oneClickLead(listing("1001"))

        // the phone button: to be called back on the saved phone
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        dispatch(host)

        val lead = lastLead()
        assertEquals(1001, lead.get("listingId").asInt)
        assertEquals("Ana Souza", lead.get("name").asString)
        assertEquals("ana.souza@mail.example.com", lead.get("email").asString)
        assertEquals(987654321, lead.getAsJsonObject("phone").get("number").asInt)
        // Using the one-click lead records that its alert has been seen.
        assertTrue(get(SystemPreferences::class.java).hasOneClickLeadScreenAlertSeen())
    }

    @Test
    fun oneClickLeadCanChangeTheContactFirst() {
        saveContact()
        val host = oneClickLead(listing("1001"))

        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The neutral button opened a second dialog for editing the saved contact.
        val change = ShadowDialog.getLatestDialog() as AlertDialog
        val email = change.findViewById<EditText>(R.id.one_click_lead_dialog_email)!!
        // an invalid e-mail keeps the dialog open with the edits, and nothing is sent
        email.setText("ana@")
        change.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(change.isShowing)
        assertNull(shadowOf(host).peekNextStartedActivity())

        // A valid address closes the dialog, sends the lead and replaces the saved e-mail.
        email.setText("ana@trabalho.example.com")
        change.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        dispatch(host)

        assertTrue(!change.isShowing)
        assertEquals("ana@trabalho.example.com", lastLead().get("email").asString)
        assertEquals("ana@trabalho.example.com", get(SystemPreferences::class.java).loadLead().email)
    }

    @Test
    fun schedulingFormSendsTheChosenDayAndTime() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, SchedulingActivity::class.java)
            .putExtra("extra_property", listing("1003"))
            .putExtra("screenSource", "listingDetail")
        // SchedulingActivity reads the listing and the screen source from these extras.
        val activity = Robolectric.buildActivity(SchedulingActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val days = activity.view<LinearLayout>(R.id.container_days)
        // Only DayView children are counted, and the second of them is tomorrow.
        val tomorrow = (0 until days.childCount).map { days.getChildAt(it) }.filterIsInstance<DayView>()[1]
        tomorrow.performClick()
        // The pickers hold indexes, not times: hour index 3 and minute index 2 come back as 11:30.
        activity.view<NumberPicker>(R.id.hour_number_picker).value = 3
        activity.view<NumberPicker>(R.id.minute_number_picker).value = 2
        activity.view<View>(R.id.btn_next).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        activity.view<TextInputLayout>(R.id.til_input_name).editText!!.setText("Ana Souza")
        activity.view<TextInputLayout>(R.id.til_input_email).editText!!.setText("ana.souza@mail.example.com")
        activity.view<TextInputLayout>(R.id.til_input_phone).editText!!.setText("11987654321")
        activity.view<TextInputLayout>(R.id.til_input_note).editText!!.setText("Depois do almoço")
        // Sending sets the activity's result at once, while the lead reaches the server later,
        // which is why the test waits below.
        activity.view<View>(R.id.btn_send).performClick()

        val day = tomorrow.calendar
        val result = shadowOf(activity).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The returned Calendar is compared with tomorrow's by day of the year only.
        assertEquals(day.get(Calendar.DAY_OF_YEAR), (result.getSerializableExtra("EXTRA_CALENDAR") as Calendar).get(Calendar.DAY_OF_YEAR))
        assertEquals(11, result.getIntExtra("EXTRA_HOUR", -1))
        assertEquals(30, result.getIntExtra("EXTRA_MINUTE", -1))
        assertEquals("Depois do almoço", result.getStringExtra("EXTRA_OBSERVATIONS"))
        waitFor("the scheduling lead") { BackendServer.leads().isNotEmpty() }
        val message = lastLead().get("message").asString
        // The message writes the day as day/month/year, followed by "às 11:30".
        assertTrue(message, message.contains(String.format("%1\$td/%1\$tm/%1\$tY às 11:30", day)))
        assertTrue(message, message.contains("Depois do almoço"))
        assertEquals(1003, lastLead().get("listingId").asInt)
    }
}
