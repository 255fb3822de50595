/*
 * Drives the visit scheduler end to end under Robolectric against a local back-end server started
 * fresh for each test. setUp signs a user up, confirms the e-mail with the token read from the
 * mail the server recorded, logs in and loads the profile, so each test starts signed in.
 * openScheduler goes from a listing page through its scheduling section into SchedulerActivity.
 * The tests then use pickDay, row and texts to read the day, time and appointment lists, and build
 * each next screen by hand from the intent the previous one recorded. waitFor pumps the main
 * looper while background requests finish.
 */
package com.project.vivareal.propertyDetails

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.google.gson.JsonParser
import com.jalderex.core.domain.entity.account.request.UserRequest
import com.jalderex.core.domain.interactor.account.ConfirmEmailInteractor
import com.jalderex.core.domain.interactor.account.LoadProfileInteractor
import com.jalderex.core.domain.interactor.account.LoginInteractor
import com.jalderex.core.domain.interactor.account.SignUpInteractor
import com.jalderex.scheduler.features.confirmation.ui.ConfirmationActivity
import com.jalderex.scheduler.features.detail.ui.DetailActivity
import com.project.vivareal.Launcher
import com.project.vivareal.R
import com.project.vivareal.VivaApplication
import com.project.vivareal.core.common.Navigation
import com.project.vivareal.fragment.AppointmentsContactedPropertiesFragment
import com.project.vivareal.pojos.Property
import com.squareup.picasso.PicassoProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import java.net.URL
import java.time.DayOfWeek
import java.time.Duration
import java.time.LocalDate

/**
 * The visit scheduler, from the scheduling section of a listing's page, against the replacement
 * back end, for a signed-in user.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SchedulerActivityTest {

    /**
     * Base URL of the local server, read from resources. Paths are appended to it with no
     * separator, as in "${backend}appointment/1", so the resource's trailing slash matters.
     */
    private lateinit var backend: String

    @Before
    fun setUp() {
        // Fixes the device's Android ID before any code reads it, so identifiers derived from the
        // device are the same on every run.
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        // The server listens on the port of the URL the app itself is configured with, so the
        // app's requests reach it unchanged.
        backend = RuntimeEnvironment.getApplication().getString(R.string.backend_url)
        // Started before anything else in setUp, because the remote settings fetch and every
        // interactor call below go over the network to it.
        BackendServer.start(URL(backend).port)
        // Registers Picasso's provider by hand so that screens loading images can obtain Picasso's
        // instance.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        // the listing page's remote settings, fetched as the splash fetches them
        Launcher.fetchRemoteSettings()
        get(SignUpInteractor::class.java).execute(UserRequest("Ana Souza", "ana@example.com", "segredo1")).blockingFirst()
        // The calls must run in this order, each blocked on: the token exists only once sign-up
        // has mailed it, login needs the confirmed address, and the profile load needs the
        // session. If the mail holds no "token=", substringAfter returns the whole text and the
        // confirmation call gets that instead.
        val token = BackendServer.lastMailTo("ana@example.com").substringAfter("token=")
        get(ConfirmEmailInteractor::class.java).execute(token).blockingFirst()
        get(LoginInteractor::class.java).execute("ana@example.com", "segredo1").blockingFirst()
        get(LoadProfileInteractor::class.java).execute(forceUpdate = true).blockingFirst()
    }

    /**
     * Runs after each test, even one that failed.
     */
    @After
    fun tearDown() {
        // Stopping Koin lets the next test's application start a new dependency graph instead of
        // failing on one already running.
        stopKoin()
        // Frees the port, so the next setUp can bind it again with empty server state.
        BackendServer.stop()
    }

    /**
     * Books the first free slot, then follows the booking through the appointments list, the
     * contacted-listings tab and the detail screen, and finally cancels it.
     */
    @Test
    fun bookAFreeSlotThenListOpenAndCancelIt() {
        // a Sunday takes no visits: its day is offered with no free slot
        val sunday = (1..7).first { LocalDate.now().plusDays(it.toLong()).dayOfWeek == DayOfWeek.SUNDAY } - 1
        // The test treats day position n as n + 1 days ahead. On a Saturday, tomorrow is Sunday,
        // so sunday = 0 and the bookable day is position 1. On any other weekday, position 0 is
        // bookable.
        val day = if (sunday == 0) 1 else 0
        val scheduler = openScheduler()
        // pickDay clicks the row and returns it; the Sunday row must be disabled.
        assertFalse(pickDay(scheduler, sunday).isEnabled)
        // The time list stays empty after the Sunday row is clicked.
        assertEquals(0, list(scheduler, R.id.timeListView).adapter!!.itemCount)

        pickDay(scheduler, day)
        // 09:00 is the first free slot on a day with no bookings.
        assertEquals("09:00", texts(row(scheduler, R.id.timeListView, 0)).first())
        row(scheduler, R.id.timeListView, 0).performClick()
        // Robolectric records started activities without launching them, so the confirmation is
        // built from the intent the time row's click recorded.
        val confirmationIntent = shadowOf(scheduler).nextStartedActivityForResult.intent
        val confirmation = Robolectric.buildActivity(ConfirmationActivity::class.java, confirmationIntent).setup().get()
        confirmation.findViewById<View>(R.id.confirmView).performClick()
        // The confirmation finishes only once the booking request has returned.
        waitFor("the booking") { confirmation.isFinishing }
        // RESULT_OK is what the scheduler reacts to below.
        assertEquals(Activity.RESULT_OK, shadowOf(confirmation).resultCode)

        // the scheduler closes and the appointments open; the booked slot is no longer offered
        shadowOf(scheduler).receiveResult(confirmationIntent, Activity.RESULT_OK, null)
        // Delivering RESULT_OK back to the scheduler makes it finish and start the appointments
        // screen.
        assertTrue(scheduler.isFinishing)
        // Consumes the recorded start, so a later read sees only newer starts.
        val appointmentsIntent = shadowOf(scheduler).nextStartedActivity
        assertEquals(AppointmentActivity::class.java.name, appointmentsIntent.component!!.className)
        // A newly opened scheduler fetches the slots again. 09:00 is booked now, so 10:00 comes
        // first.
        val again = openScheduler()
        pickDay(again, day)
        assertEquals("10:00", texts(row(again, R.id.timeListView, 0)).first())

        val appointments = Robolectric.buildActivity(AppointmentActivity::class.java, appointmentsIntent).setup().get()
        // The row's visible texts, in layout order, compared both here and against the tab below.
        val booked = texts(row(appointments, R.id.appointmentsView, 0))
        // The list itself is the failure message, so a mismatch shows what the row held.
        assertTrue(booked.toString(), booked.containsAll(listOf("09:00", "Rua das Acácias, 120", "REF-1001", "Aguardando confirmação")))

        // the appointments tab of the contacted listings shows the same list
        val tab = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow creates the fragment's view synchronously, so row() can find the list straight
        // away.
        tab.supportFragmentManager.beginTransaction().add(android.R.id.content, AppointmentsContactedPropertiesFragment()).commitNow()
        // Both screens must show the same texts in the same order.
        assertEquals(booked, texts(row(tab, R.id.appointmentsView, 0)))

        row(appointments, R.id.appointmentsView, 0).performClick()
        // The detail is opened for a result, which is handed back to the appointments screen
        // further down.
        val detailIntent = shadowOf(appointments).nextStartedActivityForResult.intent
        val detail = Robolectric.buildActivity(DetailActivity::class.java, detailIntent).setup().get()
        // The publisher field is filled only once the detail has loaded, so it is the signal that
        // loading is done.
        waitFor("the detail") { detail.findViewById<TextView>(R.id.publisherView).text.isNotEmpty() }
        assertEquals("Rua das Acácias, 120", detail.findViewById<TextView>(R.id.addressView).text.toString())
        assertEquals("Pinheiros", detail.findViewById<TextView>(R.id.neighborhoodView).text.toString())
        assertEquals("Imobiliária Alfa", detail.findViewById<TextView>(R.id.publisherView).text.toString())

        // the cancel sheet declined leaves the visit scheduled; confirmed, it cancels it
        fun sheet(): DialogFragment {
            // Each call opens the sheet anew by clicking cancel, then waits until the fragment
            // tagged "Cancel" has its view.
            detail.findViewById<View>(R.id.cancelButtonView).performClick()
            waitFor("the sheet") { detail.supportFragmentManager.findFragmentByTag("Cancel")?.view != null }
            return detail.supportFragmentManager.findFragmentByTag("Cancel") as DialogFragment
        }
        sheet().dismiss()
        // The fragment leaves the manager only after the dismissal has been committed.
        waitFor("the sheet closed") { detail.supportFragmentManager.findFragmentByTag("Cancel") == null }
        // There is nothing to poll for a request that must not happen, so a fixed pause gives any
        // stray cancel call time to reach the server before the check.
        Thread.sleep(500)
        // The booking above is the only one on a freshly started server, and the test reads it as
        // appointment 1.
        assertFalse(URL("${backend}appointment/1").readText().contains("\"CANCELED\""))
        assertFalse(detail.isFinishing)
        // The cancel button inside the sheet, distinct from the detail's cancelButtonView.
        sheet().requireView().findViewById<View>(R.id.cancelButton).performClick()
        // The server's JSON for the appointment is polled until its status reads CANCELED.
        waitFor("the cancellation") { URL("${backend}appointment/1").readText().contains("\"CANCELED\"") }
        // A confirmed cancel closes the detail.
        assertTrue(detail.isFinishing)
        // Replays the detail's own result code and intent to the appointments screen, as the
        // system would on return.
        shadowOf(appointments).receiveResult(detailIntent, shadowOf(detail).resultCode, shadowOf(detail).resultIntent)
        // The row updates only after the result has been handled, hence the wait.
        waitFor("the row cancelled") { texts(row(appointments, R.id.appointmentsView, 0)).contains("Cancelada") }
    }

    /**
     * Two confirmation screens built from the same intent hold the same slot. After the first
     * books it, the second's attempt must be refused and its screen must stay open.
     */
    @Test
    fun aSlotBookedMeanwhileIsRefusedAndTheConfirmationStaysOpen() {
        val scheduler = openScheduler()
        pickDay(scheduler, if (LocalDate.now().plusDays(1).dayOfWeek == DayOfWeek.SUNDAY) 1 else 0)
        row(scheduler, R.id.timeListView, 0).performClick()
        val confirmationIntent = shadowOf(scheduler).nextStartedActivityForResult.intent
        val first = Robolectric.buildActivity(ConfirmationActivity::class.java, confirmationIntent).setup().get()
        // Built from the identical intent, so it targets the same day and time as the first.
        val second = Robolectric.buildActivity(ConfirmationActivity::class.java, confirmationIntent).setup().get()
        first.findViewById<View>(R.id.confirmView).performClick()
        waitFor("the booking") { first.isFinishing }

        val confirm = second.findViewById<View>(R.id.confirmView)
        confirm.performClick()
        // The button is disabled while the booking request is in flight.
        assertFalse(confirm.isEnabled)
        // Re-enabling is the sign that the refusal has arrived.
        waitFor("the refusal") { confirm.isEnabled }
        assertFalse(second.isFinishing)
        val userId = VivaApplication.getInstance().userController.user.id
        // The server holds exactly one appointment for this consumer, the first screen's booking.
        assertEquals(1, JsonParser.parseString(URL("${backend}appointment/consumer/$userId").readText()).asJsonArray.size())
    }

    /** SchedulerActivity from the scheduling section of listing 1001's page (its advertiser a1 has it on). */
    private fun openScheduler(): SchedulerActivity {
        // setClass fills in an explicit component, so Robolectric can build the page from the
        // navigation intent.
        val details = Robolectric.buildActivity(PropertyDetailsActivity::class.java,
            Navigation.navPDP(Property().apply { propertyId = "1001" }, "listScreen")
                .setClass(RuntimeEnvironment.getApplication(), PropertyDetailsActivity::class.java)).setup().get()
        // isShown requires the view and all its ancestors to be visible, so this waits until the
        // page has loaded and revealed the section.
        waitFor("the scheduling section") { details.findViewById<View>(R.id.schedulerView)?.isShown == true }
        // the user's account holds the privacy terms' consent, so no terms are asked for
        details.findViewById<View>(R.id.schedulerView).performClick()
        // The scheduler is started for a result, so it is read from the for-result record.
        val intent = shadowOf(details).nextStartedActivityForResult.intent
        val scheduler = Robolectric.buildActivity(SchedulerActivity::class.java, intent).setup().get()
        // The day list must hold all seven days before any test picks a position.
        waitFor("the days") { (list(scheduler, R.id.dateListView).adapter?.itemCount ?: 0) == 7 }
        return scheduler
    }

    /**
     * The 50 ms idle lets the work posted by the click, such as refreshing the time list, run
     * before the caller reads anything.
     */
    private fun pickDay(scheduler: Activity, position: Int): View =
        row(scheduler, R.id.dateListView, position).also { it.performClick(); idle() }

    private fun list(activity: Activity, id: Int) = activity.findViewById<RecyclerView>(id)

    /**
     * Scrolling first makes the row get bound. The holder stays null until layout has placed it,
     * so row() waits for it.
     */
    private fun row(activity: Activity, id: Int, position: Int): View {
        list(activity, id).scrollToPosition(position)
        waitFor("row $position") { list(activity, id).findViewHolderForAdapterPosition(position) != null }
        return list(activity, id).findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Collects visible TextViews depth first. Buttons count, being TextViews, while a container's
     * own visibility is not checked.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.visibility == View.VISIBLE) listOf(view.text.toString()) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Advances the main looper's clock by 50 ms, running whatever falls due.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    /**
     * The condition is checked before any wait, so a true condition returns at once. Otherwise it
     * sleeps so background threads progress and idles so their posted results run, and it fails
     * after 10 s.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(20)
            idle()
        }
    }
}
