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
import backend.BackendServer
import com.google.android.gms.auth.api.signin.TestAccountActivity
import com.google.android.material.textfield.TextInputLayout
import com.jalderex.core.data.datasource.local.account.AccountLocalRepository
import com.jalderex.core.domain.entity.account.request.UserRequest
import com.jalderex.core.domain.interactor.account.LoadProfileInteractor
import com.jalderex.core.domain.interactor.account.LoginInteractor
import com.jalderex.core.domain.interactor.account.SignUpInteractor
import com.jalderex.madmetrics.events.consumers.account.LogoutEmailEvent
import com.project.vivareal.account.AccountViewModel
import com.project.vivareal.account.TokenMigration
import com.project.vivareal.activity.AccountActivity
import com.project.vivareal.activity.EmailConfirmationActivity
import com.project.vivareal.activity.EmailConfirmationSentActivity
import com.project.vivareal.activity.ExecuteForgotPasswordActivity
import com.project.vivareal.activity.FacebookEmailConfirmationActivity
import com.project.vivareal.activity.ForgotPasswordActivity
import com.project.vivareal.activity.TemporaryPasswordActivity
import com.project.vivareal.activity.UserProfileActivity
import com.project.vivareal.changePassword.ChangePassActivity
import com.project.vivareal.core.common.SystemPreferences
import com.project.vivareal.core.controllers.UserController
import com.project.vivareal.login.LoginActivity
import com.project.vivareal.pojos.AccountToken
import com.project.vivareal.pojos.User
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
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.URL

/**
 * The account screens, each started with the intent the app builds, against the replacement back
 * end: e-mail confirmation, log-in (e-mail and Google), forgotten and temporary password, password
 * change, profile, log-out, token refresh and migration.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class AccountScreensTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val userController get() = get(UserController::class.java)

    @Before
    fun setUp() {
        // a device has one; Robolectric's settings start without it, and the application reads it
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        BackendServer.start(URL(app.getString(R.string.backend_url)).port)
    }

    @After
    fun tearDown() {
        stopKoin()
        BackendServer.stop()
    }

    private fun waitUntil(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun <T : Activity> start(type: Class<T>, intent: Intent = Intent(app, type)): T =
        Robolectric.buildActivity(type, intent.setClass(app, type)).setup().get()

    private fun <V : View> Activity.view(id: Int): V = findViewById<V>(id)!!

    private fun Activity.type(id: Int, text: String) = view<TextInputLayout>(id).editText!!.setText(text)

    private fun Activity.text(id: Int) = view<TextView>(id).text.toString()

    private fun latestAlertMessage() = ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).message?.toString() }

    /** An account created on the server and confirmed with the token of its e-mail. */
    private fun confirmedAccount(name: String, email: String, password: String) {
        get(SignUpInteractor::class.java).execute(UserRequest(name, email, password)).blockingFirst()
        val token = BackendServer.lastMailTo(email).substringAfter("token=")
        // the log-in screen the confirmation opens is not looked at here
        shadowOf(confirmWithLink(token)).nextStartedActivity
    }

    private fun confirmWithLink(token: String): EmailConfirmationActivity {
        val link = Uri.parse("https://www.listings.example/confirmar-email?token=$token&source=vivareal")
        val screen = start(EmailConfirmationActivity::class.java, Intent(Intent.ACTION_VIEW, link))
        waitUntil("the confirmation answer") { screen.isFinishing }
        return screen
    }

    private fun logIn(screen: LoginActivity, email: String, password: String) {
        screen.type(R.id.wrap_email, email)
        screen.type(R.id.wrap_password, password)
        screen.onButtonLoginClicked(null)
    }

    private fun loggedIn(name: String, email: String, password: String) {
        confirmedAccount(name, email, password)
        val login = start(LoginActivity::class.java)
        logIn(login, email, password)
        waitUntil("the log-in") { login.isFinishing }
    }

    @Test
    fun confirmationLinkThenLogInWithAWrongAndTheRightPassword() {
        get(SignUpInteractor::class.java).execute(UserRequest("Ana Souza", "ana@example.com", "segredo12")).blockingFirst()
        val confirmation = confirmWithLink(BackendServer.lastMailTo("ana@example.com").substringAfter("token="))
        assertEquals("E-mail confirmado. Agora efetue o login.", ShadowToast.getTextOfLatestToast())
        val loginIntent = shadowOf(confirmation).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, loginIntent.component!!.className)

        val login = start(LoginActivity::class.java, loginIntent)
        logIn(login, "ana@example.com", "errado123")
        waitUntil("the error dialog") { latestAlertMessage() == app.getString(R.string.label_user_not_found) }
        assertFalse(login.isFinishing)
        assertFalse(userController.isUserLogged)

        logIn(login, "ana@example.com", "segredo12")
        waitUntil("the log-in") { login.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        assertTrue(userController.isUserLogged)
        assertEquals("Ana Souza", userController.user.name)

        val profile = start(UserProfileActivity::class.java)
        waitUntil("the profile") { profile.text(R.id.txt_name) == "Ana Souza" }
        assertEquals("AS", profile.text(R.id.txt_user_photo))
    }

    @Test
    fun anUsedConfirmationLinkIsRefused() {
        confirmedAccount("Ana Souza", "ana@example.com", "segredo12")
        val again = confirmWithLink(BackendServer.lastMailTo("ana@example.com").substringAfter("token="))
        assertEquals(app.getString(R.string.expired_email_confirmation_token), ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(again).nextStartedActivity)
    }

    @Test
    fun loginFromTheListCarriesItsListingBack() {
        confirmedAccount("Ana Souza", "ana@example.com", "segredo12")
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
        login.view<ViewGroup>(R.id.btn_signin_google).getChildAt(0).performClick()
        val signIn = shadowOf(login).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(TestAccountActivity::class.java, signIn.intent).create().get()
        shadowOf(login).receiveResult(signIn.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)

        waitUntil("the Google log-in") { login.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        assertEquals("GOOGLE", userController.user.provider)
        val profile = get(LoadProfileInteractor::class.java).execute(true).blockingFirst()
        assertEquals(TestAccountActivity.TEST_ACCOUNT_EMAIL, profile.emails!!.single().email)
    }

    @Test
    fun facebookSignInWithAnUnconfirmedEmailGoesToTheConfirmationSentScreen() {
        val user = User().apply { provider = "FACEBOOK"; fbSignedRequest = "facebook-token"; email = "bia@example.com" }
        val confirm = start(FacebookEmailConfirmationActivity::class.java,
            Intent().putExtra("com.project.vivareal.login.LoginActivity.USER", user))
        confirm.onConfirmationButtonClicked(View(confirm))
        waitUntil("the confirmation-sent screen") { shadowOf(confirm).peekNextStartedActivity() != null }
        val sent = shadowOf(confirm).nextStartedActivity
        assertEquals(EmailConfirmationSentActivity::class.java.name, sent.component!!.className)
        assertEquals("bia@example.com", sent.getStringExtra("com.project.vivareal.login.LoginActivity.EMAIL"))
        assertTrue(BackendServer.lastMailTo("bia@example.com").contains("token="))
    }

    @Test
    fun forgottenPasswordSendsTheResetAndTheTemporaryPasswordIsTurnedAway() {
        confirmedAccount("Ana Souza", "ana@example.com", "segredo12")
        val forgot = start(ForgotPasswordActivity::class.java,
            Intent().putExtra("com.project.vivareal.login.LoginActivity.EMAIL", "ana@example.com"))
        forgot.onButtonForgotPasswordClicked(null)
        val execute = start(ExecuteForgotPasswordActivity::class.java, shadowOf(forgot).nextStartedActivityForResult.intent)
        waitUntil("the reset answer") { execute.view<View>(R.id.forgot_password_main).visibility == View.VISIBLE }
        assertTrue(execute.text(R.id.title).contains("ana@example.com"))
        val temporary = BackendServer.lastMailTo("ana@example.com").substringAfter("token=")

        val login = start(LoginActivity::class.java)
        logIn(login, "ana@example.com", temporary)
        waitUntil("the temporary-password screen") { login.isFinishing }
        assertEquals(TemporaryPasswordActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)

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
        waitUntil("the refusal") { change.view<TextInputLayout>(R.id.text_password).error != null }
        assertFalse(change.isFinishing)

        change.type(R.id.text_password, "segredo12")
        change.onButtonChangePassClicked(null)
        waitUntil("the change") { change.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(change).resultCode)
        get(LoginInteractor::class.java).execute("ana@example.com", "novasenha1").blockingFirst()
    }

    @Test
    fun profileEditReachesTheServerAndLogOutEndsTheSession() {
        loggedIn("Ana Souza", "ana@example.com", "segredo12")
        val profile = start(UserProfileActivity::class.java)
        waitUntil("the profile") { profile.text(R.id.txt_name) == "Ana Souza" }
        profile.save("Ana Maria Souza", "11987654321")
        waitUntil("the update") { profile.text(R.id.txt_name) == "Ana Maria Souza" }
        assertEquals(Activity.RESULT_OK, shadowOf(profile).resultCode)
        val onServer = get(LoadProfileInteractor::class.java).execute(true).blockingFirst()
        assertEquals("Ana Maria Souza", onServer.name)
        assertEquals("11987654321", onServer.phones!!.single().number)

        profile.onTextViewLogoutClicked(null)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(6001, shadowOf(profile).resultCode)
        // AccountFragment answers the profile's 6001 by logging out through its view model
        val accountViewModel = get(AccountViewModel::class.java)
        accountViewModel.logout(app, userController, LogoutEmailEvent())
        waitUntil("the log-out") { !userController.isUserLogged && userController.user.name == null }
    }

    private fun UserProfileActivity.save(name: String, phone: String) {
        onImageButtonImvEditClicked(null)
        type(R.id.wrap_name, name)
        type(R.id.wrap_phone, phone)
        onButtonSaveClicked(null)
    }

    @Test
    fun anExpiredAccessTokenIsRefreshedAndARefusedSessionEndsTheProfile() {
        loggedIn("Ana Souza", "ana@example.com", "segredo12")
        val local = get(AccountLocalRepository::class.java)
        local.accessToken = "expired"
        val refreshed = start(UserProfileActivity::class.java)
        refreshed.save("Ana Maria Souza", "11987654321")
        waitUntil("the update") { refreshed.text(R.id.txt_name) == "Ana Maria Souza" }
        assertEquals("Ana Maria Souza", get(LoadProfileInteractor::class.java).execute(true).blockingFirst().name)

        local.accessToken = "expired"
        local.refreshToken = "unknown"
        val refused = start(UserProfileActivity::class.java)
        refused.save("Ana", "11987654321")
        waitUntil("the refusal") { refused.isFinishing }
        assertEquals(6002, shadowOf(refused).resultCode)
    }

    @Test
    fun legacyTokenIsMigrated() {
        confirmedAccount("Ana Souza", "ana@example.com", "segredo12")
        val session = get(LoginInteractor::class.java).execute("ana@example.com", "segredo12").blockingFirst()
        get(AccountLocalRepository::class.java).deleteAccount()
        val preferences = get(SystemPreferences::class.java)
        preferences.saveToken(AccountToken(session.accessToken, session.refreshToken, 3600))

        TokenMigration().migrateUserToken(app, "test")
        waitUntil("the migration") { preferences.isUserMigrated }
        assertEquals("Ana Souza", preferences.loadUser().name)
        assertEquals(session.accessToken, get(AccountLocalRepository::class.java).accessToken)
    }

    @Test
    fun theAccountScreenShowsTheUserAfterLogInAndIsLoggedOutAfterLogOut() {
        confirmedAccount("Ana Souza", "ana@example.com", "segredo12")
        val account = start(AccountActivity::class.java)
        assertEquals(View.VISIBLE, account.view<View>(R.id.login_button_view).visibility)
        account.view<View>(R.id.login_button).performClick()
        val request = shadowOf(account).nextStartedActivityForResult
        val login = start(LoginActivity::class.java, request.intent)
        logIn(login, "ana@example.com", "segredo12")
        waitUntil("the log-in") { login.isFinishing }
        shadowOf(account).receiveResult(request.intent, shadowOf(login).resultCode, shadowOf(login).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Ana Souza", account.text(R.id.name_text))
        assertEquals(View.GONE, account.view<View>(R.id.login_button_view).visibility)

        account.view<View>(R.id.logout_card).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("the log-out") { account.view<View>(R.id.login_button_view).visibility == View.VISIBLE }
        assertEquals(6001, shadowOf(account).resultCode)
        assertFalse(userController.isUserLogged)
    }
}
