/*
 * Tests AccountRepositoryImpl against an OkHttp interceptor that answers every call from the
 * answers map by URL path and records each request. Email login, token refresh and logout run in
 * sequence in one test. Each step relies on the session the previous step left in the
 * shared-preferences backed AccountLocalRepository. The Google account check shows how a path with
 * no answer, which the interceptor turns into a 404, comes back as false.
 */
package com.jalderex.core

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.jalderex.core.data.datasource.cloud.account.AccountCloudRepository
import com.jalderex.core.data.datasource.cloud.account.AccountFacebookCloudRepository
import com.jalderex.core.data.datasource.cloud.account.AccountGoogleCloudRepository
import com.jalderex.core.data.datasource.local.account.AccountLocalRepository
import com.jalderex.core.data.repository.AccountRepositoryImpl
import com.jalderex.core.domain.entity.account.LoginType
import com.jalderex.core.domain.entity.social.SocialProfile
import com.jalderex.core.domain.repository.SocialRepository
import io.paperdb.Paper
import io.reactivex.subjects.PublishSubject
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountRepositoryImplTest {

    /**
     * Every request the client made, in order; the tests read the last one to inspect the form
     * body just sent.
     */
    private val requests = mutableListOf<Request>()
    /**
     * A canned status and body for each encoded URL path; a path with no entry gets a 404 with an
     * empty JSON object.
     */
    private val answers = mutableMapOf<String, Pair<Int, String>>()

    // Answers each call with the body set for its path, as the account server would.
    private val retrofit = Retrofit.Builder()
        .baseUrl("http://account.test/")
        .client(OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request()
            requests.add(request)
            val (code, body) = answers[request.url().encodedPath()] ?: (404 to "{}")
            // The response is built without calling chain.proceed, so the base URL's host is never
            // contacted.
            Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(code).message("")
                .body(ResponseBody.create(MediaType.get("application/json"), body)).build()
        }.build())
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()

    /**
     * Its login returns a subject that never emits, so no social sign-in ever completes and only
     * the email flows are exercised.
     */
    private val noSocial = object : SocialRepository {
        override fun login(fragment: Fragment, permissions: List<String>?, optionalParams: Map<String, String>?) =
            PublishSubject.create<SocialProfile>()
        override fun logout() = Unit
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = Unit
    }

    private lateinit var local: AccountLocalRepository
    private lateinit var repository: AccountRepositoryImpl

    @Before
    fun setUp() {
        val context: Context = RuntimeEnvironment.getApplication()
        Paper.init(context)
        local = AccountLocalRepository(context.getSharedPreferences("ALFRED", Context.MODE_PRIVATE), noSocial)
        repository = AccountRepositoryImpl(
            retrofit.create(AccountCloudRepository::class.java),
            local,
            retrofit.create(AccountGoogleCloudRepository::class.java),
            retrofit.create(AccountFacebookCloudRepository::class.java),
            Client("secret", Portal("client-id", "alias", "source", "domain"), "1.0")
        )
    }

    /**
     * Builds a 200 token answer with the given tokens, so the result of each step can be told
     * apart.
     */
    private fun session(access: String, refresh: String) =
        200 to """{"access_token": "$access", "refresh_token": "$refresh", "token_type": "bearer", "expires_in": 3600}"""

    @Test
    fun loginKeepsTheSessionAndRefreshReplacesIt() {
        answers["/oauth/token"] = session("access-1", "refresh-1")

        repository.login("maria@example.com", "segredo12").blockingFirst()

        assertTrue(repository.isLogged())
        assertEquals(LoginType.EMAIL, local.loginType)
        assertEquals("refresh-1", local.refreshToken)
        // Reads the form-encoded body of the token request: the @ of the address is encoded as
        // %40, and the grant type is password.
        val form = Buffer().also { requests.last().body()!!.writeTo(it) }.readUtf8()
        assertEquals("username=maria%40example.com&password=segredo12&grant_type=password", form)

        answers["/oauth/token"] = session("access-2", "refresh-2")
        // The result is not subscribed to, yet the lines that follow already see the new tokens.
        repository.refreshToken()

        // The refresh request carries the refresh token saved by the login, refresh-1, and not the
        // one it receives back.
        assertEquals("refresh_token=refresh-1", Buffer().also { requests.last().body()!!.writeTo(it) }.readUtf8())
        assertEquals("access-2", repository.getAccessToken())
        assertEquals("refresh-2", local.refreshToken)

        // Logout calls its own path, which is answered here with 200.
        answers["/v1/logout"] = 200 to "{}"
        repository.logout().blockingFirst()

        // After logout the repository reports no session, and the stored login type is back to
        // NONE.
        assertFalse(repository.isLogged())
        assertEquals(LoginType.NONE, local.loginType)
    }

    @Test
    fun googleAccountCheckTurnsNotFoundIntoFalse() {
        // Any 200 answer counts as an existing account.
        answers["/v1/social/google/check"] = 200 to "{}"
        assertTrue(repository.checkIfGoogleAccountExists("google-token").blockingFirst())

        // With the entry removed, the interceptor answers 404, which the check returns as false
        // rather than as an error.
        answers.remove("/v1/social/google/check")
        assertFalse(repository.checkIfGoogleAccountExists("google-token").blockingFirst())
    }
}
