/*
 * Drives the listing page in Robolectric against the back end that setUp starts locally, and
 * checks the texts it shows and the activities, dialogs and log events its buttons lead to. setUp
 * starts the server, registers Picasso's provider and fetches remote settings before any test
 * opens the page. start keeps the ActivityController so a test can recreate the page, and open
 * waits until the server's listing is bound. waitFor alternates main-looper idling with short real
 * sleeps, because answers arrive on other threads. tearDown stops Koin and the server so each test
 * gets a fresh app.
 */
package com.project.vivareal.propertyDetails

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import backend.BackendServer
import com.jalderex.videoplayer.YoutubePlayerActivity
import com.project.vivareal.Launcher
import com.project.vivareal.R
import com.project.vivareal.activity.PropertyDetailsMapActivity
import com.project.vivareal.core.common.Navigation
import com.project.vivareal.core.common.SystemPreferences
import com.project.vivareal.core.enums.PreferredContact
import com.project.vivareal.core.ui.activities.LeadDispatcherActivity
import com.project.vivareal.core.ui.activities.PhotoGalleryActivity
import com.project.vivareal.fragment.AddPoiDialogFragment
import com.project.vivareal.pojos.Lead
import com.project.vivareal.pojos.Property
import com.project.vivareal.propertyDetails.view.MortgageFragment
import com.squareup.picasso.PicassoProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.net.URL
import java.util.Calendar

/**
 * The listing page, started as the result list and the links start it, against the replacement
 * back end: what it shows and what its buttons open.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class PropertyDetailsActivityTest {

    @Before
    fun setUp() {
        // A fixed ANDROID_ID gives code that reads the device id the same non-empty value in every
        // test.
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        val context = RuntimeEnvironment.getApplication()
        BackendServer.start(URL(context.getString(R.string.backend_url)).port)
        // a device creates the manifest's providers at the start; Robolectric only when one is used
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        // the remote settings the mortgage simulation and the visit scheduler on the page read
        Launcher.fetchRemoteSettings()
    }

    @After
    fun tearDown() {
        stopKoin()
        BackendServer.stop()
    }

    /**
     * Collects depth-first the text of every visible TextView, which includes buttons and edit
     * fields. Visibility is checked first, so a hidden group drops its whole subtree, and
     * INVISIBLE is treated the same as GONE.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Runs the main looper until the condition holds, while the back end answers on its threads. */
    private fun waitFor(condition: () -> Boolean) {
        // Idles the looper before each 20 ms sleep and stops after 10 s of wall time.
        val end = System.currentTimeMillis() + 10000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // The condition is checked once more, so a timeout fails the test instead of returning
        // quietly.
        assertTrue("waited 10 s", condition())
    }

    /**
     * Set again by every start or open, so recreate acts on the page opened last.
     */
    private lateinit var controller: ActivityController<PropertyDetailsActivity>

    private fun start(intent: Intent): PropertyDetailsActivity {
        // setClass overrides any component, so a link intent with only an action and a URI still
        // starts this activity.
        intent.setClass(RuntimeEnvironment.getApplication(), PropertyDetailsActivity::class.java)
        controller = Robolectric.buildActivity(PropertyDetailsActivity::class.java, intent).setup()
        return controller.get()
    }

    /** As a result-list card opens a listing: only its id is known, the page reads the rest. */
    private fun open(id: String): PropertyDetailsActivity {
        // The second argument to navPDP is passed through as it stands.
        val activity = start(Navigation.navPDP(Property().apply { propertyId = id }, "listScreen"))
        // The server does not know listing 404, so no address would ever appear; its test waits
        // for the error dialog instead.
        if (id != "404") {
            // the server's listing (with its address and phones), not the bare one handed in
            waitFor { activity.findViewById<TextView>(R.id.prop_details_text_address_subtitle)?.text?.isNotEmpty() == true }
        }
        return activity
    }

    /**
     * The cast fails if the page has not yet added a fragment with this tag.
     */
    private fun details(activity: FragmentActivity) =
        activity.supportFragmentManager.findFragmentByTag("NewPropertyDetailsFragment") as PropertyDetailsFragment

    /** The privacy terms that the served settings ask for before a phone or visit lead. */
    private fun acceptPrivacyTerms() {
        // The looper must idle first so the click's dialog is showing before the latest dialog is
        // taken as the terms dialog.
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id)!!.text.toString()

    @Test
    fun listingShowsTitlePriceAndAddressFromTheServer() {
        val activity = open("1001")

        // These are listing 1001's values as the server serves them.
        assertEquals("2 quartos, 72 m²", text(activity, R.id.prop_details_title))
        assertEquals("R$ 850.000", text(activity, R.id.prop_details_price))
        assertEquals("Rua das Acácias, 120", text(activity, R.id.prop_details_text_address_title))
        assertEquals("Pinheiros, São Paulo", text(activity, R.id.prop_details_text_address_subtitle))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.loading_spinner)!!.visibility)
        assertTrue(details(activity).childFragmentManager.findFragmentById(R.id.mortgageFormView) is MortgageFragment)
    }

    @Test
    fun linkWithAListingIdOpensThatListing() {
        // The id appears only at the end of the URI's path ("-id-1003"); the wait passes once
        // listing 1003's Moema address is shown.
        val activity = start(Intent(Intent.ACTION_VIEW, Uri.parse("vivareal://vivareal.com.br/imovel/apartamento-moema-id-1003/")))

        waitFor { activity.findViewById<TextView>(R.id.prop_details_text_address_subtitle)?.text?.startsWith("Moema") == true }
    }

    @Test
    fun swipingTheGalleryMovesItsCounter() {
        val activity = open("1001")
        // The counter is 1-based: page 0 of 4 shows "1/4", and page 2 shows "3/4".
        assertEquals("1/4", text(activity, R.id.prop_details_photo_counter))

        activity.findViewById<ViewPager>(R.id.prop_details_pager)!!.currentItem = 2
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("3/4", text(activity, R.id.prop_details_photo_counter))
        activity.findViewById<View>(R.id.prop_details_photo)!!.performClick()
        // The gallery gets the pager's 0-based index 2, not the counter's 3.
        val gallery = shadowOf(activity).nextStartedActivity
        assertEquals(PhotoGalleryActivity::class.java.name, gallery.component!!.className)
        assertEquals(2, gallery.getIntExtra(PhotoGalleryActivity.EXTRA_POSITION, 0))
    }

    @Test
    fun phonesDialogListsTheAdvertisersNumbersAndATapDialsOne() {
        val activity = open("1001")

        activity.findViewById<Button>(R.id.prop_details_phones_button)!!.performClick()
        // The phones dialog comes only after the privacy terms are accepted.
        acceptPrivacyTerms()
        // The terms dialog is the latest until the phones dialog shows, so the wait looks for the
        // phones dialog's number view.
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.phone_dialog_number) != null }
        val dialog = (ShadowDialog.getLatestDialog() as android.app.Dialog)
        val numbers = dialog.findViewById<TextView>(R.id.cell_phone_dialog_number)!!
        assertEquals("Ligar para 1130000101", dialog.findViewById<TextView>(R.id.phone_dialog_number)!!.text.toString())
        assertEquals("Ligar para 11990000101", numbers.text.toString())

        numbers.performClick()
        // The dial is started for a result with request code 8888, so it is read from the
        // for-result queue.
        val dial = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_DIAL, dial.intent.action)
        assertEquals("tel:11990000101", dial.intent.dataString)
        assertEquals(8888, dial.requestCode)
    }

    @Test
    fun reportIsSentWithTheProblemAndTheNoteAndWaitsForAProblem() {
        val activity = open("1001")
        activity.findViewById<Button>(R.id.prop_details_report_button)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val send = activity.findViewById<Button>(R.id.btn_send_report)!!
        // Sending stays disabled until a problem is picked in the spinner.
        assertFalse(send.isEnabled)

        // Entry 2 is the third problem, which the analytics message carries as "Preço incorreto".
        activity.findViewById<Spinner>(R.id.spinner_report_problem)!!.setSelection(2)
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<EditText>(R.id.et_report_offer)!!.setText("O preço mudou")
        assertTrue(send.isEnabled)
        // Clearing the log makes sure the message found below comes from this click.
        ShadowLog.clear()
        send.performClick()

        // first throws if no GAv4 message has both the event name and the typed note.
        val hit = ShadowLog.getLogsForTag("GAv4").map { it.msg }.first { "SendReportOffer" in it && "description=O preço mudou" in it }
        assertTrue(hit, "property values=Preço incorreto" in hit)
        assertTrue(hit, "offer id=1001" in hit)
        // The page finishes once the report is sent.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aRotationOnTheReportFormShowsTheListingAgain() {
        open("1001").findViewById<Button>(R.id.prop_details_report_button)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Recreating the page while the report form is open stands in for a rotation; the new
        // instance must load and bind the listing again.
        val rotated = controller.recreate().get()
        waitFor { rotated.findViewById<TextView>(R.id.prop_details_text_address_subtitle)?.text?.isNotEmpty() == true }
    }

    @Test
    fun similarListingsShowOtherListingsFromTheServer() {
        val activity = open("1001")
        waitFor { activity.findViewById<ViewGroup>(R.id.prop_details_similar_container)!!.childCount > 0 }
        val similar = activity.findViewById<ViewGroup>(R.id.prop_details_similar_container)!!
        // Gives the container an exact 1080-px width and an open height so its cards are laid out
        // before their texts are read.
        similar.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        similar.layout(0, 0, 1080, similar.measuredHeight)

        val cards = texts(similar)
        assertTrue(cards.toString(), cards.any { it.startsWith("R$") })
        // Listing 1001's own price must not appear among the similar cards.
        assertFalse(cards.toString(), "R$ 850.000" in cards)
    }

    @Test
    fun nearbyCategoryListsTheServersPlacesAndAPlaceTheUserAddsIsListed() {
        val details = open("1001")
        details.findViewById<View>(R.id.prop_details_map_overlay)!!.performClick()
        val mapIntent = shadowOf(details).nextStartedActivity
        // Robolectric only records started activities, so the map page is built here from the
        // recorded intent.
        mapIntent.setClass(details, PropertyDetailsMapActivity::class.java)
        val map = Robolectric.buildActivity(PropertyDetailsMapActivity::class.java, mapIntent).setup().get()
        val list = map.findViewById<RecyclerView>(R.id.poi_recyclerview)!!

        // the first category shown is the first after the user's own places: schools nearby
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        // Only school names are kept, and their order must match the server's.
        assertEquals(listOf("Escola Estadual Fernão Dias", "Colégio Santa Cruz Pinheiros"), texts(list).filter { it.startsWith("Escola ") || it.startsWith("Colégio ") })

        // a school picked, added and named, then listed among the user's places
        list.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        list.getChildAt(0).findViewById<View>(R.id.action_button)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The dialog lives in a child fragment manager of the map's fragments; single fails if
        // none or more than one is found.
        val naming = (map as FragmentActivity).supportFragmentManager.fragments
            .flatMap { it.childFragmentManager.fragments }.filterIsInstance<AddPoiDialogFragment>().single()
        // a one-letter name keeps the dialog open with its error
        naming.nameInput.setText("A")
        (naming.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("the naming dialog closed", naming.dialog?.isShowing == true)
        assertEquals(map.getString(R.string.error_invalid_name), naming.nameInput.error?.toString())
        naming.nameInput.setText("Escola da Ana")
        (naming.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The first category holds the user's own places, so tapping it lists the newly added
        // place.
        map.findViewById<ViewGroup>(R.id.horizontal_categories)!!.getChildAt(0).performClick()

        waitFor { "Escola da Ana" in texts(list) }
    }

    @Test
    fun aVisitAskedForLaterIsConfirmedAndOneForTomorrowAsksToCall() {
        // the older form: a listing of an advertiser without the visit scheduler
        val activity = open("1008")
        // Taps the older scheduling button and answers the form with a day `days` ahead at 10:30.
        // It returns the newest dialog fragment of the details fragment: 5 days gives the
        // confirmation, and 1 day gives the late-visit dialog.
        fun scheduleIn(days: Int): DialogFragment {
            activity.findViewById<Button>(R.id.property_details_scheduling_button)!!.performClick()
            val form = shadowOf(activity).nextStartedActivityForResult
            assertEquals(SchedulingActivity::class.java.name, form.intent.component!!.className)
            val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, days) }
            shadowOf(activity).receiveResult(form.intent, Activity.RESULT_OK,
                Intent().putExtra(SchedulingActivity.EXTRA_CALENDAR, day).putExtra(SchedulingActivity.EXTRA_HOUR, 10).putExtra(SchedulingActivity.EXTRA_MINUTE, 30))
            shadowOf(Looper.getMainLooper()).idle()
            // last takes the newest dialog, because the one from an earlier call can still be
            // among the fragments.
            return details(activity).childFragmentManager.fragments.filterIsInstance<DialogFragment>().last()
        }

        val confirmation = scheduleIn(5)
        assertTrue(confirmation is SchedulingDialogFragment && confirmation.dialog!!.isShowing)
        assertTrue(scheduleIn(1) is LateSchedulingDialogFragment)
    }

    @Test
    fun contactButtonsOpenTheLeadFormOrSendASavedContact() {
        val activity = open("1001")
        activity.findViewById<View>(R.id.prop_details_whatsapp_button)!!.performClick()
        val whatsApp = shadowOf(activity).nextStartedActivity
        // The WhatsApp intent may not name a component, so the activity it resolves to is checked
        // instead.
        assertEquals(LeadFormActivity::class.java.name, activity.packageManager.resolveActivity(whatsApp, 0)!!.activityInfo.name)
        assertTrue(whatsApp.getBooleanExtra(LeadFormActivity.IS_EXTERNAL_APP_LEAD, false))

        // With a saved lead, the contact button asks for confirmation and then sends through
        // LeadDispatcherActivity instead of opening the form.
        KoinJavaComponent.get(SystemPreferences::class.java).saveLead(Lead().apply { name = "Ana Souza"; email = "ana.souza@mail.example.com"; preferredContactSource = PreferredContact.EMAIL })
        activity.findViewById<View>(R.id.prop_details_contact_button)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val dispatch = shadowOf(activity).nextStartedActivity
        assertEquals(LeadDispatcherActivity::class.java.name, dispatch.component!!.className)
        // The dispatched lead's reference is the listing id.
        assertEquals("1001", (dispatch.getSerializableExtra("LeadDispatcherActivity.Lead") as Lead).reference)
    }

    @Test
    fun visitSchedulerShowsForAnAdvertiserWithItOnAndTheOlderFormForOneWithout() {
        val activity = open("1001")
        // Listing 1001's advertiser has the scheduler turned on, so the older button stays hidden.
        waitFor { activity.findViewById<View>(R.id.schedulerView)!!.isShown }
        assertFalse(activity.findViewById<View>(R.id.property_details_scheduling_button)!!.isShown)
        activity.findViewById<View>(R.id.schedulerView)!!.performClick()
        acceptPrivacyTerms()
        // The scheduler starts only after the terms dialog, so the test waits for a started
        // activity.
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }

        val scheduler = shadowOf(activity).nextStartedActivity
        assertEquals(SchedulerActivity::class.java.name, scheduler.component!!.className)
        assertEquals("1001", scheduler.getStringExtra("EXTRA_LISTING_ID"))

        // A second page opened in the same test replaces the controller.
        val without = open("1008")
        assertFalse(without.findViewById<View>(R.id.schedulerView)!!.isShown)
        assertTrue(without.findViewById<View>(R.id.property_details_scheduling_button)!!.isShown)
    }

    @Test
    fun theVideoButtonOfAListingWithAVideoOpensThePlayerWithIt() {
        // Listing 1001 has no video, so its radio button is GONE; listing 1003 has one.
        assertEquals(View.GONE, open("1001").findViewById<View>(R.id.prop_details_video_radio)!!.visibility)
        val activity = open("1003")
        val video = activity.findViewById<RadioButton>(R.id.prop_details_video_radio)!!
        assertEquals(View.VISIBLE, video.visibility)

        video.performClick()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.view_youtube_video)!!.visibility)
        activity.findViewById<View>(R.id.iv_play_youtube)!!.performClick()
        val player = shadowOf(activity).nextStartedActivity
        assertEquals(YoutubePlayerActivity::class.java.name, player.component!!.className)
        assertEquals("https://www.youtube.com/watch?v=Q8dV3mTfK2w", player.getStringExtra(YoutubePlayerActivity.EXTRA_VIDEO_URL))
    }

    @Test
    fun unknownListingShowsTheErrorInsteadOfACrash() {
        val activity = open("404")
        // The error for an unknown listing is shown in a dialog, and the page stays open instead
        // of finishing.
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }

        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString()
        assertEquals(activity.getString(R.string.label_unexpected_error), message)
        assertFalse(activity.isFinishing)
    }
}
