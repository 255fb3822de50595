/*
 * Drives the account screens end to end under Robolectric, with the Koin graph the app starts and
 * a local BackendServer that answers the account calls and keeps the mail it sends. Screens are
 * opened either through Launcher or directly with Robolectric's activity builder. Results travel
 * between screens by hand: the test reads one screen's result with shadowOf and delivers it to its
 * caller with receiveResult. Background work runs on real threads while main-thread callbacks wait
 * in the looper, so waitUntil sleeps and drains the looper until a condition holds. Facebook,
 * Google sign-in and Smart Lock answers come from their test activities and from hand-built result
 * intents.
 */
package com.project.vivareal

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.util.Base64
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import backend.BackendServer
import com.facebook.FacebookActivity
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.signin.TestAccountActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.installations.FirebaseInstallations
import com.jalderex.core.data.datasource.local.account.AccountLocalRepository
import com.jalderex.core.domain.entity.account.request.UserRequest
import com.jalderex.core.domain.interactor.account.LoadProfileInteractor
import com.jalderex.core.domain.interactor.account.LoginInteractor
import com.jalderex.core.domain.interactor.account.SignUpInteractor
import com.project.vivareal.account.TokenMigration
import com.project.vivareal.activity.AccountActivity
import com.project.vivareal.activity.ContactedPropertiesActivity
import com.project.vivareal.activity.EmailConfirmationActivity
import com.project.vivareal.activity.EmailConfirmationSentActivity
import com.project.vivareal.activity.ExecuteForgotPasswordActivity
import com.project.vivareal.activity.FacebookEmailConfirmationActivity
import com.project.vivareal.activity.MainActivity
import com.project.vivareal.activity.ForgotPasswordActivity
import com.project.vivareal.activity.TemporaryPasswordActivity
import com.project.vivareal.activity.UserProfileActivity
import com.project.vivareal.changePassword.ChangePassActivity
import com.project.vivareal.core.common.SystemPreferences
import com.project.vivareal.core.controllers.UserController
import com.project.vivareal.fragment.AccountFragment
import com.project.vivareal.login.LoginActivity
import com.project.vivareal.newAccount.NewAccountActivity
import com.project.vivareal.pojos.AccountToken
import com.project.vivareal.pojos.User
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
import org.robolectric.fakes.RoboIntentSender
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.URL
import java.time.Duration

/**
 * The account screens, started from the launcher's main screen and its account tab, from a mailed
 * link as the system opens it, or with the intent the app builds, against the replacement back
 * end: sign-up, e-mail confirmation, log-in (e-mail, Smart Lock, Facebook and Google), forgotten
 * and temporary password, password change, profile, log-out, token refresh and migration.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class AccountScreensTest {

    /**
     * A property getter, so each read resolves again; the application and the Koin graph are
     * rebuilt for every test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Looked up from the global Koin context, so reads see the app's own logged-in state.
     */
    private val userController get() = get(UserController::class.java)

    @Before
    fun setUp() {
        // a device has one; Robolectric's settings start without it, and the application reads it
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        // The server listens on the port of the app's backend_url resource, so the app's requests
        // reach it unchanged.
        BackendServer.start(URL(app.getString(R.string.backend_url)).port)
        // the manifest's image-loader provider, which a device installs before the app starts
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        // a device grants the manifest's normal permissions at install
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE)
    }

    @After
    fun tearDown() {
        // Screens opened through Launcher are closed before Koin stops, and the server is stopped
        // last.
        Launcher.close()
        stopKoin()
        BackendServer.stop()
    }

    /**
     * Background work finishes on real threads while main-thread callbacks wait in the looper, so
     * each turn sleeps 10 ms and then runs whatever has been posted. The condition is checked
     * first, so one that already holds returns at once. After 10 seconds, check throws
     * IllegalStateException with a message naming what was awaited.
     */
    private fun waitUntil(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * setClass makes the intent explicit for the given screen, even when it came from another
     * screen with an action or with a different component; it changes the passed intent itself.
     * setup takes the activity through create, start and resume.
     */
    private fun <T : Activity> start(type: Class<T>, intent: Intent = Intent(app, type)): T =
        Robolectric.buildActivity(type, intent.setClass(app, type)).setup().get()

    /**
     * Throws a NullPointerException when the screen has no view with this id, so a missing view
     * fails at the lookup.
     */
    private fun <V : View> Activity.view(id: Int): V = findViewById<V>(id)!!

    /**
     * Writes into the EditText held inside a TextInputLayout.
     */
    private fun Activity.type(id: Int, text: String) = view<TextInputLayout>(id).editText!!.setText(text)

    private fun Activity.text(id: Int) = view<TextView>(id).text.toString()

    /**
     * Collects the text of every TextView in the tree, depth first and in child order. Buttons and
     * edit fields count too, since they are TextViews. The TextView case is tested before
     * ViewGroup, and any other view contributes nothing.
     */
    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    /**
     * Null when no alert dialog has been shown, or when the latest one has no message.
     */
    private fun latestAlertMessage() = ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).message?.toString() }

    /** An account created on the server and confirmed with the link of its e-mail. */
    private fun confirmedAccount(name: String, email: String, password: String) {
        get(SignUpInteractor::class.java).execute(UserRequest(name, email, password)).blockingFirst()
        // the log-in screen the confirmation opens is not looked at here
        shadowOf(openMailedLink(email)).nextStartedActivity
    }

    /**
     * Opens the link of the last mail to this address as the system opens a link: the screen that
     * answers its VIEW intent follows the e-mail click link, and the router opens the screen of its
     * target, the e-mail confirmation.
     */
    private fun openMailedLink(email: String): EmailConfirmationActivity {
        // The link is the text after the first ': ' of the last mail to this address;
        // substringAfter returns the whole mail when that separator is missing. The BROWSABLE
        // category makes the intent match the filters that a link opened from a browser or mail
        // app must match.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse(BackendServer.lastMailTo(email).substringAfter(": ")))
            .addCategory(Intent.CATEGORY_BROWSABLE)
        // The manifest decides which screen answers the link; the test starts whichever activity
        // the package manager resolves, not a screen named in the code.
        val handler = app.packageManager.resolveActivity(link, 0)!!.activityInfo
        val redirect = start(Class.forName(handler.name).asSubclass(Activity::class.java), link)
        // The wait ends at the router's first start; the drain below then takes everything queued
        // up to that point.
        waitUntil("the routed link") { shadowOf(redirect).peekNextStartedActivity() != null }
        // the router starts the main screen with the confirmation on top, which the system shows
        val routed = generateSequence { shadowOf(redirect).nextStartedActivity }.toList()
        // nextStartedActivity removes each intent it returns and returns null once none are left,
        // which ends the sequence. Comparing sets ignores the order of the two starts.
        assertEquals(setOf(MainActivity::class.java.name, EmailConfirmationActivity::class.java.name),
            routed.map { it.component!!.className }.toSet())
        val confirmation = routed.single { it.component!!.className == EmailConfirmationActivity::class.java.name }
        // The confirmation screen receives the routed intent with its extras, and finishes once
        // the server has answered.
        val screen = start(EmailConfirmationActivity::class.java, confirmation)
        waitUntil("the confirmation answer") { screen.isFinishing }
        return screen
    }

    /**
     * Calls the login button's handler directly, with a null view in place of a click.
     */
    private fun logIn(screen: LoginActivity, email: String, password: String) {
        screen.type(R.id.wrap_email, email)
        screen.type(R.id.wrap_password, password)
        screen.onButtonLoginClicked(null)
    }

    /**
     * Leaves a confirmed account that is logged in, with its log-in screen finished.
     */
    private fun loggedIn(name: String, email: String, password: String) {
        confirmedAccount(name, email, password)
        val login = start(LoginActivity::class.java)
        logIn(login, email, password)
        waitUntil("the log-in") { login.isFinishing }
    }

    @Test
    fun confirmationLinkThenLogInWithAWrongAndTheRightPassword() {
        get(SignUpInteractor::class.java).execute(UserRequest("Ana Souza", "ana@example.com", "segredo12")).blockingFirst()
        // The sign-up above goes straight through the interactor, so the mail used here is the one
        // that sign-up sent.
        val confirmation = openMailedLink("ana@example.com")
        assertEquals("E-mail confirmado. Agora efetue o login.", ShadowToast.getTextOfLatestToast())
        // The confirmation screen's next start is the log-in screen, which the test then opens
        // with that same intent.
        val loginIntent = shadowOf(confirmation).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, loginIntent.component!!.className)

        val login = start(LoginActivity::class.java, loginIntent)
        logIn(login, "ana@example.com", "errado123")
        // A wrong password is answered by an alert whose message is the user-not-found label. The
        // screen stays open and nobody is logged in.
        waitUntil("the error dialog") { latestAlertMessage() == app.getString(R.string.label_user_not_found) }
        assertFalse(login.isFinishing)
        assertFalse(userController.isUserLogged)

        logIn(login, "ana@example.com", "segredo12")
        waitUntil("the log-in") { login.isFinishing }
        // The log-in reports RESULT_OK to its caller, and the controller now holds the name given
        // at sign-up.
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        assertTrue(userController.isUserLogged)
        assertEquals("Ana Souza", userController.user.name)

        val profile = start(UserProfileActivity::class.java)
        waitUntil("the profile") { profile.text(R.id.txt_name) == "Ana Souza" }
        // The photo placeholder shows the initials, the first letter of each of the name's two
        // words.
        assertEquals("AS", profile.text(R.id.txt_user_photo))
    }

    @Test
    fun anUsedConfirmationLinkIsRefused() {
        confirmedAccount("Ana Souza", "ana@example.com", "segredo12")
        val again = openMailedLink("ana@example.com")
        // A second use of the same link gets the expired-token toast, and the confirmation screen
        // starts nothing.
        assertEquals(app.getString(R.string.expired_email_confirmation_token), ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(again).nextStartedActivity)
    }

    @Test
    fun loginFromTheListCarriesItsListingBack() {
        confirmedAccount("Ana Souza", "ana@example.com", "segredo12")
        // The action string alone must resolve to LoginActivity. The listing id passed in
        // extra_property must come back unchanged in the log-in's result intent.
        val intent = Intent("com.project.vivareal.LOGIN").putExtra("extra_property", "1003")
        assertEquals(LoginActivity::class.java.name, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
        val login = start(LoginActivity::class.java, intent)
        logIn(login, "ana@example.com", "segredo12")
        waitUntil("the log-in") { login.isFinishing }
        assertEquals("1003", shadowOf(login).resultIntent.getStringExtra("extra_property"))
    }

    @Test
    fun googleLogInGoesThroughTheSignInScreenToTheServer() {
        val login = start(LoginActivity::class.java)
        // Clicks the first child inside the Google button's container, not the container itself.
        login.view<ViewGroup>(R.id.btn_signin_google).getChildAt(0).performClick()
        // The sign-in intent started for result is replayed into TestAccountActivity, whose result
        // is then delivered back to the log-in screen.
        val signIn = shadowOf(login).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(TestAccountActivity::class.java, signIn.intent).create().get()
        shadowOf(login).receiveResult(signIn.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)

        waitUntil("the Google log-in") { login.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        assertEquals("GOOGLE", userController.user.provider)
        // Reads the profile back and checks that its single e-mail is the test account's address.
        val profile = get(LoadProfileInteractor::class.java).execute(true).blockingFirst()
        assertEquals(TestAccountActivity.TEST_ACCOUNT_EMAIL, profile.emails!!.single().email)
    }

    @Test
    fun anEmailLogInFromTheAccountTabIsSavedToSmartLockWhichLogsInALaterStartAndItsLogOutDeletesTheInstallation() {
        confirmedAccount("Ana Souza", "ana@example.com", "segredo12")
        val (main, tab) = accountTab()
        // nothing is saved yet, so Smart Lock offers no credential
        assertEquals(null, shadowOf(main).lastIntentSenderRequest)
        tab.requireView().findViewById<View>(R.id.login_button).performClick()
        // The tab's request comes out of the main screen's started intents, and the log-in's
        // answer is delivered back under that same request.
        val request = shadowOf(main).nextStartedActivity
        val login = Launcher.open<LoginActivity>(request)
        logIn(login, "ana@example.com", "segredo12")
        waitUntil("the log-in") { login.isFinishing }
        shadowOf(main).receiveResult(request, shadowOf(login).resultCode, shadowOf(login).resultIntent)
        // the device's Firebase installation, registered at the back end by the start's settings fetch
        val installation = FirebaseInstallations.getInstance().id
        // Both must hold: the id task has completed and the server knows that id. The && order
        // matters, because reading result before the task is complete would throw.
        waitUntil("the installation") { installation.isComplete && BackendServer.installation(installation.result) }
        // Log-out asks for confirmation in an AlertDialog, and the positive button carries it out.
        tab.requireView().findViewById<View>(R.id.logout_card).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("the log-out") { !userController.isUserLogged }
        // Log-out also removes the installation from the server; the test waits for that
        // separately.
        waitUntil("the installation's deletion") { !BackendServer.installation(installation.result) }

        val (later, picked) = smartLockPickAtALaterStart()
        // Delivers the picker's result under request code 9, the code the offer was made with.
        shadowOf(later).callOnActivityResult(9, shadowOf(picked).resultCode, shadowOf(picked).resultIntent)
        // The saved credential logs the account in again without any password being typed.
        waitUntil("the Smart Lock log-in") { userController.isUserLogged && userController.user.name == "Ana Souza" }
    }

    /** A later start, from the launcher: Smart Lock offers the saved credential, the user picks it. */
    private fun smartLockPickAtALaterStart(): Pair<MainActivity, Activity> {
        // Closes the earlier start's screens and forgets their started intents, so the requests of
        // the new start are the only ones seen.
        Launcher.close()
        shadowOf(app).clearNextStartedActivities()
        val later = Launcher.open<MainActivity>(Launcher.start())
        // Smart Lock's offer reaches the screen as an IntentSender request, not as a started
        // activity.
        waitUntil("Smart Lock's offer") { shadowOf(later).lastIntentSenderRequest != null }
        val offer = shadowOf(later).lastIntentSenderRequest
        assertEquals(9, offer.requestCode)
        // The sender's pending intent holds the chooser intent, which TestAccountActivity answers
        // as the user's pick.
        val chooser = shadowOf((offer.intentSender as RoboIntentSender).pendingIntent).savedIntent
        return later to Robolectric.buildActivity(TestAccountActivity::class.java, chooser).create().get()
    }

    /**
     * Facebook's answer to the log-in the SDK starts: FacebookActivity hands the log-in to the
     * Facebook app, whose result carries the Facebook account's token, and the SDK hands that back
     * to the caller as the activity's result.
     */
    private fun facebookAnswers(caller: Activity, token: String, userId: String) {
        // The SDK's request is the caller's latest start for result, and FacebookActivity is built
        // from that intent.
        val request = shadowOf(caller).nextStartedActivityForResult
        val controller = Robolectric.buildActivity(FacebookActivity::class.java, request.intent).also { Launcher.started += it }
        // The calling activity is set before setup, so it is already in place when
        // FacebookActivity is created.
        shadowOf(controller.get()).setCallingActivity(caller.componentName)
        val facebook = controller.setup().get()
        val app = shadowOf(facebook).nextStartedActivityForResult
        // The log-in is handed to the Facebook app's package, not to a web page.
        assertEquals("com.facebook.katana", app.intent.component!!.packageName)
        // The signed request is a signature, a dot, and then the Base64 of a JSON payload; only
        // the user id goes into the payload.
        val user = Base64.encodeToString("""{"user_id":"$userId"}""".toByteArray(), Base64.NO_WRAP)
        shadowOf(facebook).receiveResult(app.intent, Activity.RESULT_OK, Intent()
            .putExtra("access_token", token).putExtra("expires_in", "5183999")
            .putExtra("granted_scopes", "public_profile,email").putExtra("signed_request", "signature.$user"))
        // Idling lets the SDK finish handling the result, after which FacebookActivity must be
        // finishing.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(facebook.isFinishing)
        // The SDK's result goes back to the caller as the answer to its Facebook log-in.
        shadowOf(caller).receiveResult(request.intent, shadowOf(facebook).resultCode, shadowOf(facebook).resultIntent)
    }

    /** The e-mail confirmation that a Facebook log-in of an account not yet linked opens, once. */
    private fun facebookEmailConfirmation(caller: Activity): FacebookEmailConfirmationActivity {
        // the screens started last come first
        fun lastStarted() = shadowOf(caller).peekNextStartedActivityForResult()?.intent?.component?.className
        // Waits until the newest screen started for result is the confirmation.
        waitUntil("the e-mail confirmation") { lastStarted() == FacebookEmailConfirmationActivity::class.java.name }
        val opened = shadowOf(caller).nextStartedActivityForResult
        shadowOf(Looper.getMainLooper()).idle()
        // Taking the confirmation off the queue and idling must not leave another confirmation
        // queued behind it, so it was started once.
        assertFalse(lastStarted() == FacebookEmailConfirmationActivity::class.java.name)
        // No dialog is left showing, and nobody is logged in before the e-mail is confirmed.
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
        assertFalse(userController.isUserLogged)
        // its binding shows the e-mail at the next turn of the main thread
        return Launcher.open<FacebookEmailConfirmationActivity>(opened.intent).also { shadowOf(Looper.getMainLooper()).idle() }
    }

    @Test
    fun facebookLogInOfANewAccountConfirmsFacebooksEmailAndTheTabShowsItsNameAndPicture() {
        val (main, tab) = accountTab()
        tab.requireView().findViewById<View>(R.id.login_button).performClick()
        val request = shadowOf(main).nextStartedActivityForResult
        val login = Launcher.open<LoginActivity>(request.intent)
        // The log-in screen's Facebook handler is called directly; facebookAnswers then plays the
        // SDK and the Facebook app.
        login.onButtonLoginFacebookClicked(null)
        facebookAnswers(login, "facebook-token-bia", "1002")
        val confirmation = facebookEmailConfirmation(login)
        // The confirmation screen shows the account's e-mail among its texts.
        assertTrue("bia.lima@example.com" in confirmation.window.decorView.texts())
        confirmation.onConfirmationButtonClicked(View(confirmation))
        waitUntil("the new account's log-in") { confirmation.isFinishing }
        assertEquals("bia.lima@example.com", userController.user.email)
        // Results travel back one screen at a time: from the confirmation to the log-in, which
        // then finishes, and from the log-in to the main screen.
        shadowOf(login).receiveResult(confirmation.intent, shadowOf(confirmation).resultCode, shadowOf(confirmation).resultIntent)
        assertTrue(login.isFinishing)
        shadowOf(main).receiveResult(request.intent, shadowOf(login).resultCode, shadowOf(login).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Beatriz Lima", tab.text(R.id.name_text))
        // Once a picture is shown, the initials are hidden and the avatar image is visible.
        assertEquals(View.GONE, tab.requireView().findViewById<View>(R.id.initials_text).visibility)
        val picture = tab.requireView().findViewById<ImageView>(R.id.avatar_image)
        assertEquals(View.VISIBLE, picture.visibility)
        // the image loader waits for the avatar's layout, at the next frames
        waitUntil("Facebook's picture") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); picture.drawable != null }

        // the account is linked now: its next Facebook log-in logs in at once
        val again = start(LoginActivity::class.java)
        // No confirmation screen this time: the log-in screen finishes on its own with RESULT_OK
        // and the FACEBOOK provider.
        again.onButtonLoginFacebookClicked(null)
        facebookAnswers(again, "facebook-token-bia", "1002")
        waitUntil("the Facebook log-in") { again.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(again).resultCode)
        assertEquals("FACEBOOK", userController.user.provider)
    }

    @Test
    fun aFacebookAccountWithoutAnEmailIsToldSoOnItsConfirmation() {
        val login = start(LoginActivity::class.java)
        login.onButtonLoginFacebookClicked(null)
        facebookAnswers(login, "facebook-token-caio", "1003")
        val confirmation = facebookEmailConfirmation(login)
        confirmation.onConfirmationButtonClicked(View(confirmation))
        shadowOf(Looper.getMainLooper()).idle()
        // Confirming is refused with an alert titled with the missing-email label, and the user
        // stays logged out.
        assertEquals(app.getString(R.string.label_user_facebook_missing_email),
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title.toString())
        assertFalse(userController.isUserLogged)
    }

    @Test
    fun aFacebookLogInFromTheContactedScreenIsSavedToSmartLockWhichLogsInLaterStartsWithFacebook() {
        // a new account, confirmed with Facebook's e-mail
        val contacted = contactedScreenFacebookLogIn()
        val confirmation = facebookEmailConfirmation(contacted)
        confirmation.onConfirmationButtonClicked(View(confirmation))
        // Both must hold: the confirmation screen has finished and a user is logged in.
        waitUntil("the new account's log-in") { confirmation.isFinishing && userController.isUserLogged }
        // Logs out, starts again, and logs in through the credential Smart Lock offers.
        smartLockFacebookLogInAtALaterStart()

        // the linked account's next log-in there completes at once
        logOutFromTheAccountTab()
        // No confirmation screen is opened this time; the log-in completes from the contacted
        // screen directly.
        contactedScreenFacebookLogIn()
        waitUntil("the linked account's log-in") { userController.isUserLogged }
        smartLockFacebookLogInAtALaterStart()
        // Leaves the test logged out, as it began.
        logOutFromTheAccountTab()
    }

    private fun logOutFromTheAccountTab() {
        // the screens started before are done with
        shadowOf(app).clearNextStartedActivities()
        // Opens a fresh main screen from the launcher, on its account tab, on every call.
        val (_, tab) = accountTab()
        tab.requireView().findViewById<View>(R.id.logout_card).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Returns once the controller reports no logged-in user.
        waitUntil("the log-out") { !userController.isUserLogged }
    }

    private fun contactedScreenFacebookLogIn(): ContactedPropertiesActivity {
        // checkbox_login is ticked before the Facebook button is pressed.
        val contacted = Launcher.open<ContactedPropertiesActivity>(Intent(app, ContactedPropertiesActivity::class.java))
        contacted.view<CheckBox>(R.id.checkbox_login).isChecked = true
        contacted.view<View>(R.id.btn_facebook).performClick()
        // The token and user id are the same literals on every call, so each call logs in the same
        // Facebook account.
        facebookAnswers(contacted, "facebook-token-ana", "1001")
        return contacted
    }

    /** Logged out, a later start's Smart Lock offers the Facebook credential, which logs in with Facebook. */
    private fun smartLockFacebookLogInAtALaterStart() {
        logOutFromTheAccountTab()
        val (later, picked) = smartLockPickAtALaterStart()
        // The picked credential carries the account's e-mail as its id, the account's name, and
        // Facebook's URL as its account type.
        val credential = shadowOf(picked).resultIntent.getParcelableExtra<Credential>(Credential.EXTRA_KEY)!!
        assertEquals("ana@example.com", credential.id)
        assertEquals("Ana Souza", credential.name)
        assertEquals("https://www.facebook.com", credential.accountType)
        // the picker's own start is done with
        shadowOf(app).clearNextStartedActivities()
        // Uses the same request code 9 as the offer. This answer leads to a Facebook log-in rather
        // than logging in at once.
        shadowOf(later).callOnActivityResult(9, shadowOf(picked).resultCode, shadowOf(picked).resultIntent)
        // A dialog comes first, and its positive button goes ahead to the Facebook log-in that
        // follows.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        facebookAnswers(later, "facebook-token-ana", "1001")
        // Done once a user is logged in with the FACEBOOK provider.
        waitUntil("the Smart Lock Facebook log-in") { userController.isUserLogged && userController.user.provider == "FACEBOOK" }
    }

    @Test
    fun theLogInScreensSignUpSendsItsConfirmationMailAndAGoogleSignUpThereEndsTheLogIn() {
        val (main, tab) = accountTab()
        tab.requireView().findViewById<View>(R.id.login_button).performClick()
        val login = Launcher.open<LoginActivity>(shadowOf(main).nextStartedActivityForResult.intent)
        // btn_signup starts the sign-up screen for result, and the test takes that intent from the
        // log-in screen.
        login.view<View>(R.id.btn_signup).performClick()
        val signUp = Launcher.open<NewAccountActivity>(shadowOf(login).nextStartedActivityForResult.intent)
        signUp.type(R.id.activity_account_wrap_name, "Ana Souza")
        signUp.type(R.id.activity_account_wrap_email, "ana@example.com")
        signUp.type(R.id.activity_account_wrap_password, "segredo12")
        signUp.view<CheckBox>(R.id.checkbox_login).isChecked = true
        // The checkbox is ticked before registering. The screen then finishes and starts the
        // confirmation-sent screen.
        signUp.onButtonAccountRegisterClicked(null)
        waitUntil("the sign-up") { signUp.isFinishing }
        assertEquals(EmailConfirmationSentActivity::class.java.name, shadowOf(signUp).nextStartedActivity.component!!.className)
        // The server's mail to the new address opens with the confirmation text, and the log-in
        // screen stays open.
        assertTrue(BackendServer.lastMailTo("ana@example.com").startsWith("Confirme seu e-mail"))
        assertFalse(login.isFinishing)

        // A second sign-up screen, finished this time by Google sign-in. Its result reaches the
        // log-in screen, which then finishes with RESULT_OK.
        login.view<View>(R.id.btn_signup).performClick()
        val request = shadowOf(login).nextStartedActivityForResult
        val google = Launcher.open<NewAccountActivity>(request.intent)
        google.view<ViewGroup>(R.id.btn_signin_google).getChildAt(0).performClick()
        val signIn = shadowOf(google).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(TestAccountActivity::class.java, signIn.intent).create().get()
        shadowOf(google).receiveResult(signIn.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        waitUntil("the Google sign-up") { google.isFinishing }
        shadowOf(login).receiveResult(request.intent, shadowOf(google).resultCode, shadowOf(google).resultIntent)
        assertTrue(login.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        assertEquals("GOOGLE", userController.user.provider)
    }

    @Test
    fun facebookSignInWithAnUnconfirmedEmailGoesToTheConfirmationSentScreen() {
        // A User built by hand, passed under the extra key that the confirmation screen reads.
        val user = User().apply { provider = "FACEBOOK"; fbSignedRequest = "facebook-token"; email = "bia@example.com" }
        val confirm = start(FacebookEmailConfirmationActivity::class.java,
            Intent().putExtra("com.project.vivareal.login.LoginActivity.USER", user))
        confirm.onConfirmationButtonClicked(View(confirm))
        // The screen moves on to the confirmation-sent screen with the address in the EMAIL extra,
        // and the server has mailed a link that carries a token.
        waitUntil("the confirmation-sent screen") { shadowOf(confirm).peekNextStartedActivity() != null }
        val sent = shadowOf(confirm).nextStartedActivity
        assertEquals(EmailConfirmationSentActivity::class.java.name, sent.component!!.className)
        assertEquals("bia@example.com", sent.getStringExtra("com.project.vivareal.login.LoginActivity.EMAIL"))
        assertTrue(BackendServer.lastMailTo("bia@example.com").contains("token="))
    }

    @Test
    fun forgottenPasswordSendsTheResetAndTheTemporaryPasswordIsTurnedAway() {
        confirmedAccount("Ana Souza", "ana@example.com", "segredo12")
        // The forgot screen starts the execute screen for result, and the test opens that screen
        // with the same intent.
        val forgot = start(ForgotPasswordActivity::class.java,
            Intent().putExtra("com.project.vivareal.login.LoginActivity.EMAIL", "ana@example.com"))
        forgot.onButtonForgotPasswordClicked(null)
        val execute = start(ExecuteForgotPasswordActivity::class.java, shadowOf(forgot).nextStartedActivityForResult.intent)
        // The execute screen shows its main view once the reset has been answered, and its title
        // names the address.
        waitUntil("the reset answer") { execute.view<View>(R.id.forgot_password_main).visibility == View.VISIBLE }
        assertTrue(execute.text(R.id.title).contains("ana@example.com"))
        // The temporary password is the text after the first 'token=' of the reset mail.
        val temporary = BackendServer.lastMailTo("ana@example.com").substringAfter("token=")

        val login = start(LoginActivity::class.java)
        logIn(login, "ana@example.com", temporary)
        // Logging in with the temporary password finishes the log-in screen and starts
        // TemporaryPasswordActivity.
        waitUntil("the temporary-password screen") { login.isFinishing }
        assertEquals(TemporaryPasswordActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)

        // An address the server does not know ends the execute screen with RESULT_CANCELED.
        val unknown = start(ExecuteForgotPasswordActivity::class.java,
            Intent().putExtra("com.project.vivareal.login.LoginActivity.EMAIL", "nobody@example.com"))
        waitUntil("the refusal") { unknown.isFinishing }
        assertEquals(Activity.RESULT_CANCELED, shadowOf(unknown).resultCode)
    }

    @Test
    fun passwordChangeReachesTheServerAndAWrongCurrentPasswordIsShownOnItsField() {
        loggedIn("Ana Souza", "ana@example.com", "segredo12")
        val change = start(ChangePassActivity::class.java)
        change.type(R.id.text_password, "errado12")
        change.type(R.id.text_new_password, "novasenha1")
        change.type(R.id.text_confirm_password, "novasenha1")
        change.onButtonChangePassClicked(null)
        // A wrong current password sets an error on that field and leaves the screen open.
        waitUntil("the refusal") { change.view<TextInputLayout>(R.id.text_password).error != null }
        assertFalse(change.isFinishing)

        change.type(R.id.text_password, "segredo12")
        change.onButtonChangePassClicked(null)
        waitUntil("the change") { change.isFinishing }
        // The change finishes with RESULT_OK. The interactor log-in that follows uses the new
        // password, and blockingFirst rethrows any error, so a change that did not reach the
        // server fails the test.
        assertEquals(Activity.RESULT_OK, shadowOf(change).resultCode)
        get(LoginInteractor::class.java).execute("ana@example.com", "novasenha1").blockingFirst()
    }

    /** The main screen, from the launcher, on its account tab. */
    private fun accountTab(): Pair<MainActivity, AccountFragment> {
        val main = Launcher.open<MainActivity>(Launcher.start())
        // Selecting the bottom navigation item brings up the account tab, which is then found as
        // the only attached AccountFragment.
        main.requireViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.itemMyAccount
        val tab = main.supportFragmentManager.fragments.filterIsInstance<AccountFragment>().single()
        // Returns only once the tab is resumed.
        waitUntil("the account tab") { tab.isResumed }
        return main to tab
    }

    /**
     * Reads a TextView's text from the fragment's root view.
     */
    private fun AccountFragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    @Test
    fun profileFromTheAccountTabShowsItsEditOnTheTabAndItsLogOutEndsTheSession() {
        loggedIn("Ana Souza", "ana@example.com", "segredo12")
        val (main, tab) = accountTab()
        assertEquals("Ana Souza", tab.text(R.id.name_text))

        // The profile is opened for result from the tab; its result is delivered back by hand so
        // the tab can update.
        tab.requireView().findViewById<View>(R.id.user_profile_view).performClick()
        var opened = shadowOf(main).nextStartedActivityForResult
        val profile = Launcher.open<UserProfileActivity>(opened.intent)
        waitUntil("the profile") { profile.text(R.id.txt_name) == "Ana Souza" }
        // Saves a new name and phone, and the server then holds both.
        profile.save("Ana Maria Souza", "11987654321")
        waitUntil("the update") { profile.text(R.id.txt_name) == "Ana Maria Souza" }
        val onServer = get(LoadProfileInteractor::class.java).execute(true).blockingFirst()
        assertEquals("Ana Maria Souza", onServer.name)
        assertEquals("11987654321", onServer.phones!!.single().number)
        shadowOf(main).receiveResult(opened.intent, shadowOf(profile).resultCode, shadowOf(profile).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
        // After the result reaches the main screen and the looper runs, the tab shows the new
        // name.
        assertEquals("Ana Maria Souza", tab.text(R.id.name_text))

        tab.requireView().findViewById<View>(R.id.user_profile_view).performClick()
        opened = shadowOf(main).nextStartedActivityForResult
        val again = Launcher.open<UserProfileActivity>(opened.intent)
        // The profile's log-out asks for confirmation; after the positive button, its result goes
        // back to the main screen.
        again.onTextViewLogoutClicked(null)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(main).receiveResult(opened.intent, shadowOf(again).resultCode, shadowOf(again).resultIntent)
        // Log-out clears the controller's user as well as its logged-in flag, and the tab shows
        // the log-in button again.
        waitUntil("the log-out") { !userController.isUserLogged && userController.user.name == null }
        assertEquals(View.VISIBLE, tab.requireView().findViewById<View>(R.id.login_button_view).visibility)
    }

    /**
     * Turns on edit mode, types the name and phone, and calls the save handler with a null view.
     */
    private fun UserProfileActivity.save(name: String, phone: String) {
        onImageButtonImvEditClicked(null)
        type(R.id.wrap_name, name)
        type(R.id.wrap_phone, phone)
        onButtonSaveClicked(null)
    }

    @Test
    fun aProfileNameWithALeadingSpaceGetsItsInitialsAndAnUnreachableServerIsTold() {
        loggedIn("Ana Souza", "ana@example.com", "segredo12")
        val profile = start(UserProfileActivity::class.java)
        waitUntil("the profile") { profile.text(R.id.txt_name) == "Ana Souza" }
        // The name is saved with its leading space, while the initials skip that space and take
        // the first letters of the two words.
        profile.save(" Ana Maria", "11987654321")
        waitUntil("the update") { profile.text(R.id.txt_name) == " Ana Maria" }
        assertEquals("AM", profile.text(R.id.txt_user_photo))

        // Stopping the server in the middle of the test makes the next save fail, and the screen
        // then shows the unexpected-error label.
        BackendServer.stop()
        profile.save("Ana Souza", "11987654321")
        waitUntil("the error") { app.getString(R.string.label_unexpected_error) in profile.window.decorView.texts() }
    }

    @Test
    fun anExpiredAccessTokenIsRefreshedAndARefusedSessionEndsTheProfile() {
        loggedIn("Ana Souza", "ana@example.com", "segredo12")
        val local = get(AccountLocalRepository::class.java)
        // With the stored access token overwritten, the next save still reaches the server after a
        // token refresh.
        local.accessToken = "expired"
        val refreshed = start(UserProfileActivity::class.java)
        refreshed.save("Ana Maria Souza", "11987654321")
        waitUntil("the update") { refreshed.text(R.id.txt_name) == "Ana Maria Souza" }
        assertEquals("Ana Maria Souza", get(LoadProfileInteractor::class.java).execute(true).blockingFirst().name)

        local.accessToken = "expired"
        // With the refresh token also unknown, the session is refused and the profile finishes
        // with result code 6002.
        local.refreshToken = "unknown"
        val refused = start(UserProfileActivity::class.java)
        refused.save("Ana", "11987654321")
        waitUntil("the refusal") { refused.isFinishing }
        assertEquals(6002, shadowOf(refused).resultCode)
    }

    @Test
    fun legacyTokenIsMigrated() {
        confirmedAccount("Ana Souza", "ana@example.com", "segredo12")
        // Logs in through the interactor to get a real token pair, then deletes the local account,
        // so only the token saved in SystemPreferences remains.
        val session = get(LoginInteractor::class.java).execute("ana@example.com", "segredo12").blockingFirst()
        get(AccountLocalRepository::class.java).deleteAccount()
        val preferences = get(SystemPreferences::class.java)
        preferences.saveToken(AccountToken(session.accessToken, session.refreshToken, 3600))

        // The migration runs in the background. The test waits for the migrated flag and then
        // finds the user and the access token in their new stores.
        TokenMigration().migrateUserToken(app, "test")
        waitUntil("the migration") { preferences.isUserMigrated }
        assertEquals("Ana Souza", preferences.loadUser().name)
        assertEquals(session.accessToken, get(AccountLocalRepository::class.java).accessToken)
    }

    @Test
    fun theAccountScreenShowsTheUserAfterLogInAndIsLoggedOutAfterLogOut() {
        confirmedAccount("Ana Souza", "ana@example.com", "segredo12")
        // Started directly while nobody is logged in, the account screen shows the log-in button
        // view.
        val account = start(AccountActivity::class.java)
        assertEquals(View.VISIBLE, account.view<View>(R.id.login_button_view).visibility)
        account.view<View>(R.id.login_button).performClick()
        val request = shadowOf(account).nextStartedActivityForResult
        val login = start(LoginActivity::class.java, request.intent)
        logIn(login, "ana@example.com", "segredo12")
        waitUntil("the log-in") { login.isFinishing }
        // Delivering the log-in's result to the screen and running the looper shows the name and
        // hides the log-in button.
        shadowOf(account).receiveResult(request.intent, shadowOf(login).resultCode, shadowOf(login).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Ana Souza", account.text(R.id.name_text))
        assertEquals(View.GONE, account.view<View>(R.id.login_button_view).visibility)

        account.view<View>(R.id.logout_card).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("the log-out") { account.view<View>(R.id.login_button_view).visibility == View.VISIBLE }
        // After the confirmed log-out, the log-in button shows again and the screen sets result
        // code 6001.
        assertEquals(6001, shadowOf(account).resultCode)
        assertFalse(userController.isUserLogged)
    }
}
