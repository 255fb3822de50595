/*
 * Drives the favourites, discover, contacted, account and advertise screens under Robolectric
 * against BackendServer. Fragments are hosted alone in a bare AppCompatActivity by host(); the
 * account test instead opens the main screen through Launcher. All asynchronous work is awaited by
 * waitUntil, which polls a condition while draining the main looper, so results posted back to the
 * main thread are delivered. Logged-in tests first run loggedIn, which signs up, opens the
 * confirmation link and submits the log-in screen. tearDown stops the job queue, closes Launcher,
 * wipes Paper storage, clears Koin and stops the server, in that order.
 */
package com.project.vivareal

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputLayout
import com.jalderex.core.domain.entity.account.request.UserRequest
import com.jalderex.core.domain.interactor.account.SignUpInteractor
import com.jalderex.core.domain.interactor.favorite.GetFavoriteListingsInteractor
import com.project.vivareal.activity.ContactedPropertiesActivity
import com.project.vivareal.activity.EmailConfirmationActivity
import com.project.vivareal.activity.MainActivity
import com.project.vivareal.core.adapters.PropertyListAdapter
import com.project.vivareal.core.ui.views.LikeButtonView
import com.project.vivareal.core.ui.views.SimilarListingsView
import com.project.vivareal.fragment.AccountFragment
import com.project.vivareal.fragment.BookmarkedPropertiesFragment
import com.project.vivareal.fragment.DiscoverFragment
import com.project.vivareal.fragment.EmailContactedPropertiesFragment
import com.project.vivareal.advertise.AdvertiseFragment
import com.jalderex.core.domain.interactor.listing.GetListingByIdInteractor
import com.project.vivareal.core.analytics.enums.LeadSubjectOption
import com.project.vivareal.core.analytics.enums.ScreenOption
import com.project.vivareal.core.enums.PreferredContact
import com.project.vivareal.core.npv.ListingPropertyMapper
import com.project.vivareal.core.tasks.SendLeadsTask
import com.project.vivareal.pojos.Lead
import com.project.vivareal.core.net.services.UserInterestService
import org.koin.core.qualifier.StringQualifier
import retrofit.RestAdapter
import com.project.vivareal.login.LoginActivity
import com.squareup.picasso.PicassoProvider
import com.path.android.jobqueue.JobManager
import io.paperdb.Paper
import org.junit.After
import org.junit.Assert.assertEquals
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

/**
 * The favourites, discover and contacted tabs (hosted in a plain activity, or the main screen from
 * the launcher), against the replacement back end.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class FavoritesScreensTest {

    /**
     * A getter, so the application is read on each use; under lazy loading it is first created in
     * setUp, after ANDROID_ID is set.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        BackendServer.start(URL(app.getString(R.string.backend_url)).port)
        // the platform creates the manifest's providers at start; Robolectric leaves it to the test
        Robolectric.setupContentProvider(PicassoProvider::class.java)
    }

    @After
    fun tearDown() {
        // the lead job and the saved lead of the contacted test may not run into the next test
        get(JobManager::class.java).stop()
        Launcher.close()
        Paper.book().destroy()
        stopKoin()
        BackendServer.stop()
    }

    /**
     * Checks the condition before the first sleep, so a condition that already holds returns at
     * once.
     */
    private fun waitUntil(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            // After 10 s this throws IllegalStateException naming what was awaited.
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            Thread.sleep(10)
            // Runs the tasks posted to the main thread while waiting; without this, UI updates
            // from background work would never land.
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * setClass fixes the component even for an action-only intent such as the ACTION_VIEW link;
     * setup() runs the activity to resumed and visible.
     */
    private fun <T : Activity> start(type: Class<T>, intent: Intent = Intent(app, type)): T =
        Robolectric.buildActivity(type, intent.setClass(app, type)).setup().get()

    /**
     * Writes into the layout's inner EditText; !! fails if the layout has none.
     */
    private fun Activity.type(id: Int, text: String) = findViewById<TextInputLayout>(id).editText!!.setText(text)

    /** A confirmed account, logged in through the log-in screen. */
    private fun loggedIn(name: String, email: String, password: String) {
        get(SignUpInteractor::class.java).execute(UserRequest(name, email, password)).blockingFirst()
        val token = BackendServer.lastMailTo(email).substringAfter("token=")
        // The token goes into a link delivered as an ACTION_VIEW intent, the way a link from the
        // mail would open.
        val link = Uri.parse("https://www.listings.example/confirmar-email?token=$token&source=vivareal")
        val confirmation = start(EmailConfirmationActivity::class.java, Intent(Intent.ACTION_VIEW, link))
        // The confirmation screen finishes when done; waiting here means the account is confirmed
        // before log-in is tried.
        waitUntil("the confirmation") { confirmation.isFinishing }
        val login = start(LoginActivity::class.java)
        login.type(R.id.wrap_email, email)
        login.type(R.id.wrap_password, password)
        // Calls the button handler directly, with no view.
        login.onButtonLoginClicked(null)
        // The log-in screen finishes once the session is established.
        waitUntil("the log-in") { login.isFinishing }
    }

    /** The tab in a plain activity, made the visible page as the main screen's pager does. */
    private fun <F : Fragment> host(tab: F): F {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // commitNow makes the fragment's view exist before this returns.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        tab.setMenuVisibility(true)
        return tab
    }

    /**
     * Depth-first in child order. A view that matches is returned without searching its own
     * children, and a non-group that does not match gives nothing.
     */
    private fun <V : View> View.all(type: Class<V>): List<V> =
        if (type.isInstance(this)) listOf(type.cast(this)!!)
        else (this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).all(type) } } ?: emptyList()

    private fun discoverCarousels(discover: DiscoverFragment): List<SimilarListingsView> {
        // Returns whatever carousels exist once at least one has appeared.
        waitUntil("the recommendations") { discover.requireView().all(SimilarListingsView::class.java).isNotEmpty() }
        return discover.requireView().all(SimilarListingsView::class.java)
    }

    /**
     * Reads favourites from the server through the interactor, blocking, independent of the UI.
     */
    private fun savedOnServer() =
        get(GetFavoriteListingsInteractor::class.java).execute().blockingGet().map { it.id }

    /**
     * The ids in the list adapter's current data; the cast fails if the adapter is missing or of
     * another type.
     */
    private fun favoritesList(tab: BookmarkedPropertiesFragment) =
        (tab.binding.favoritesRecyclerView.adapter as PropertyListAdapter).propertyList.map { it.propertyId }

    @Test
    fun savedListingsFillTheFavoritesTabAndARemovalReachesTheServer() {
        loggedIn("Ana Souza", "ana@example.com", "segredo12")
        val discover = host(DiscoverFragment())
        // Stars of the first carousel, in view order.
        val stars = discoverCarousels(discover).first().all(LikeButtonView::class.java)
        stars[0].performClick()
        stars[1].performClick()
        // Saving is asynchronous, so the server is polled until both arrive.
        waitUntil("two favourites on the server") { savedOnServer().size == 2 }

        val favorites = host(BookmarkedPropertiesFragment())
        waitUntil("the favourites list") { favoritesList(favorites).size == 2 }
        // Compared as sets, so the order of the list is not checked.
        assertEquals(savedOnServer().toSet(), favoritesList(favorites).toSet())

        // Removing from the list asks for confirmation in an AlertDialog; its positive button
        // confirms.
        favorites.binding.favoritesRecyclerView.all(LikeButtonView::class.java).first().performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("the removal on the server") { savedOnServer().size == 1 }
        // The tab is marked visible again; the next wait expects its list to match the server
        // after this.
        favorites.setMenuVisibility(true)
        // Compared as lists here, so the order must match too.
        waitUntil("the list again") { favoritesList(favorites) == savedOnServer() }
    }

    @Test
    fun loggedOutTheDiscoverTabShowsTheServersRecommendationsAndTheStarsLeadToLogIn() {
        val discover = host(DiscoverFragment())
        // single() requires exactly one carousel when logged out.
        val carousel = discoverCarousels(discover).single()
        assertEquals("Imóveis perto de você", carousel.findViewById<TextView>(R.id.txt_title).text.toString())
        assertEquals(View.VISIBLE, discover.requireView().findViewById<View>(R.id.discover_header_anonymous).visibility)

        carousel.all(LikeButtonView::class.java).first().performClick()
        // Logged out, the star starts the LOGIN action instead of saving, so the server stays
        // empty.
        assertEquals("com.project.vivareal.LOGIN", shadowOf(discover.requireActivity()).nextStartedActivity.action)
        assertEquals(emptyList<String>(), savedOnServer())
        val list = discover.requireView().findViewById<RecyclerView>(R.id.rv_recommendations)
        val shown = list.adapter
        // A refresh installs a new adapter, so the wait compares identity. The decoration count of
        // 1 shows the refresh adds no second decoration.
        discover.refresh()
        waitUntil("the list shown again") { list.adapter !== shown }
        assertEquals(1, list.itemDecorationCount)

        val favorites = host(BookmarkedPropertiesFragment())
        waitUntil("the log-in panel") { favorites.binding.anonymousLayout.visibility == View.VISIBLE }
        favorites.binding.loginButton.performClick()
        // The favourites tab starts the log-in for a result, unlike the discover star.
        val login = shadowOf(favorites.requireActivity()).nextStartedActivityForResult
        assertEquals(LoginActivity::class.java.name, login.intent.component!!.className)
    }

    @Test
    fun aListingContactedTwiceByEmailIsListedOnceOnTheContactedTab() {
        loggedIn("Ana Souza", "ana@example.com", "segredo12")
        // Listing 1006 is fetched and mapped to the property type SendLeadsTask takes.
        val listing = ListingPropertyMapper.toProperty(get(GetListingByIdInteractor::class.java).execute("1006").blockingGet())
        val lead = Lead().apply {
            name = "Ana Souza"; email = "ana@example.com"; phoneNumber = ""
            preferredContactSource = PreferredContact.EMAIL; type = Lead.TYPE_CONTACT_FORM; listingType = listing.listingType }
        // A Retrofit 1 service on the adapter registered under that qualifier; list() returns the
        // leads the server holds.
        val leads = get(RestAdapter::class.java, StringQualifier("GLUE_API_REST_ADAPTER")).create(UserInterestService::class.java)
        // two leads on the listing: it is listed once
        for (sent in 1..2) {
            SendLeadsTask(app, listing, ScreenOption.LISTING_DETAIL_PAGE, LeadSubjectOption.BUTTON, "", "email", "", false, "email", false)
                .sendBackgroundLead(lead)
            // Each lead is awaited before the next is sent, so the count steps 1 then 2.
            waitUntil("lead $sent on the server") { leads.list().items.size == sent }
        }

        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val contacted = EmailContactedPropertiesFragment()
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, contacted).commitNow()
        // the list of the server's leads (their listings carry the lead id), not only the one saved here
        waitUntil("the contacted listing") { contacted.adapter.propertyList.let { it.isNotEmpty() && it.all { p -> p.leadId != null } } }
        assertEquals(listOf("1006"), contacted.adapter.propertyList.map { it.propertyId })

        // Cycling the host through pause, stop, start and resume makes the fragment load again; it
        // must still show the listing once.
        host.pause().stop().start().resume()
        waitUntil("the list loaded again") { contacted.loadingView.visibility == View.GONE }
        assertEquals(listOf("1006"), contacted.adapter.propertyList.map { it.propertyId })
    }

    @Test
    fun theContactedScreenOfTheAccountTabShowsItsChatAndAppointmentsTabs() {
        loggedIn("Ana Souza", "ana.souza@mail.example.com", "segredo123")
        // Robolectric records started activities in one shared place, so entries left by log-in
        // are cleared; nextStartedActivity on the main screen then yields the contacted screen.
        shadowOf(app).clearNextStartedActivities()
        val main = Launcher.open<MainActivity>(Launcher.start())
        main.requireViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.itemMyAccount
        // Switching tabs is asynchronous; the click below needs the account fragment resumed with
        // its view.
        waitUntil("the account tab") { main.supportFragmentManager.fragments.any { it is AccountFragment && it.isResumed } }
        main.supportFragmentManager.fragments.filterIsInstance<AccountFragment>().single().requireView()
            .findViewById<View>(R.id.contacted_view).performClick()

        val contacted = Launcher.open<ContactedPropertiesActivity>(shadowOf(main).nextStartedActivity)
        val tabs = contacted.findViewById<TabLayout>(R.id.tabs)!!
        assertEquals(View.VISIBLE, tabs.visibility)
        // Three tabs, in this order, titled by these string resources.
        assertEquals(
            listOf(R.string.label_chat, R.string.label_appointments, R.string.label_edit_hint_email).map { app.getString(it) },
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() }
        )
    }

    @Test
    fun theAdvertiseTabOpensTheAdvertiserPageAndDialsThePhone() {
        val advertise = host(AdvertiseFragment())
        val screen = shadowOf(advertise.requireActivity())
        advertise.requireView().findViewById<View>(R.id.btnAdvertise).performClick()
        // The advertise button opens the URL from the advertiser string resource.
        assertEquals(app.getString(R.string.url_zap_advertiser), screen.nextStartedActivity.dataString)
        advertise.requireView().findViewById<View>(R.id.btnPhone).performClick()
        val dial = screen.nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // ACTION_DIAL only opens the dialer with the number filled in; nothing is called.
        assertEquals("tel:1130000000", dial.dataString)
    }
}
