/*
 * Carries out account actions by calling the email/password, Facebook and Google cloud services,
 * then copying tokens, login type and profile into local storage. Each login or confirmation saves
 * the returned session in a doOnNext, so local state changes only when the observable emits after
 * subscription. If a call fails, the earlier state stays. isLogged and getAccessToken read that
 * stored state. refreshToken updates it on the calling thread, and logout clears it. Profile reads
 * come from the local cache unless an update is forced.
 */
package com.jalderex.core.data.repository

import com.jalderex.core.Client
import com.jalderex.core.data.datasource.cloud.account.AccountCloudRepository
import com.jalderex.core.data.datasource.cloud.account.AccountFacebookCloudRepository
import com.jalderex.core.data.datasource.cloud.account.AccountGoogleCloudRepository
import com.jalderex.core.data.datasource.local.account.AccountLocalRepository
import com.jalderex.core.domain.entity.account.LoginType
import com.jalderex.core.domain.entity.account.PrivacyTermsOptIns
import com.jalderex.core.domain.entity.lead.PrivacyTermsOptIn
import com.jalderex.core.domain.entity.account.request.UserRequest
import com.jalderex.core.domain.entity.account.request.UserUpdateProfileRequest
import com.jalderex.core.domain.entity.account.response.SessionResponse
import com.jalderex.core.domain.entity.account.response.UserResponse
import com.jalderex.core.domain.repository.AccountRepository
import io.reactivex.Observable
import retrofit2.HttpException

/**
 * Every cloud call passes client.portal alias and source, except signUp, which passes only the
 * source, and sendLGPDConsent, which passes neither.
 */
class AccountRepositoryImpl(

    private val cloud: AccountCloudRepository,

    private val local: AccountLocalRepository,

    private val googleCloud: AccountGoogleCloudRepository,

    private val facebookCloud: AccountFacebookCloudRepository,

    private val client: Client

) : AccountRepository {

    /**
     * Logged-in status is only the presence of a stored access token; nothing here checks expiry
     * or validity.
     */
    override fun isLogged(): Boolean = local.accessToken != null

    override fun saveAccessToken(token: String): String? {
        local.accessToken = token
        // The token is read back from the local repository, so the caller gets what the store
        // really holds after the assignment.
        return local.accessToken
    }

    override fun getAccessToken(): String? {
        return local.accessToken
    }

    override fun login(email: String, password: String): Observable<SessionResponse> {
        return cloud
            .login(
                email,
                password,
                "password",
                client.portal.alias,
                client.portal.source
            )
            .doOnNext {
                // The tokens and the login type are set together so that refreshToken and the
                // login-type checks see one matching session.
                local.accessToken = it.accessToken
                local.refreshToken = it.refreshToken
                local.loginType = LoginType.EMAIL
            }
    }

    override fun loginFacebook(facebookToken: String): Observable<SessionResponse> {
        return facebookCloud
            .login(
                mapOf("access_token" to facebookToken),
                client.portal.alias,
                client.portal.source
            )
            .doOnNext {
                local.accessToken = it.accessToken
                local.refreshToken = it.refreshToken
                // Google logins set this flag to false, so it always reflects the last social
                // provider used.
                local.isFacebookLogin = true
                local.loginType = LoginType.FACEBOOK
            }
    }

    override fun loginGoogle(googleToken: String): Observable<SessionResponse> {
        return googleCloud
            .login(
                mapOf("access_token" to googleToken),
                client.portal.alias,
                client.portal.source
            )
            .doOnNext {
                local.accessToken = it.accessToken
                local.refreshToken = it.refreshToken
                local.isFacebookLogin = false
                local.loginType = LoginType.GOOGLE
            }
    }

    /**
     * Unlike the Google check, any HTTP error here, 404 included, reaches the subscriber as an
     * error.
     */
    override fun checkIfFacebookAccountExists(facebookToken: String): Observable<Unit> {
        return facebookCloud.checkIfAccountExists(
            mapOf("access_token" to facebookToken),
            client.portal.alias,
            client.portal.source
        )
    }

    /**
     * Success maps to true; for example, a 404 HttpException gives false, while a 500 or a network
     * error is rethrown.
     */
    override fun checkIfGoogleAccountExists(googleToken: String): Observable<Boolean> {
        return googleCloud
            .checkIfAccountExists(
                mapOf("access_token" to googleToken),
                client.portal.alias,
                client.portal.source
            )
            .map { true }
            .onErrorReturn {
                // A 404 answer means the account does not exist; any other error is passed on
                when (it) {
                    is HttpException -> if (it.code() == 404) {
                        return@onErrorReturn false
                    }

                    else -> {
                    }
                }

                // A throw from inside onErrorReturn sends the failure on to subscribers instead of
                // a value.
                throw it
            }
    }

    override fun confirmFacebookEmail(email: String, facebookToken: String): Observable<SessionResponse> {
        return facebookCloud.emailConfirmation(
            mapOf("access_token" to facebookToken, "email" to email),
            client.portal.alias,
            client.portal.source
        )
            .doOnNext { sessionResponse ->
                local.accessToken = sessionResponse.accessToken
                // Confirming the email also signs the user in, so the whole session is stored as
                // with loginFacebook.
                local.refreshToken = sessionResponse.refreshToken
                local.isFacebookLogin = true
                local.loginType = LoginType.FACEBOOK
            }
    }

    override fun confirmGoogleEmail(email: String, googleToken: String): Observable<SessionResponse> {
        return googleCloud.emailConfirmation(
            mapOf("access_token" to googleToken, "email" to email),
            client.portal.alias,
            client.portal.source
        )
            .doOnNext { sessionResponse ->
                local.accessToken = sessionResponse.accessToken
                local.refreshToken = sessionResponse.refreshToken
                local.isFacebookLogin = false
                local.loginType = LoginType.GOOGLE
            }
    }

    /**
     * This calls the same emailConfirmation endpoint as confirmFacebookEmail but keeps none of the
     * returned session, so local tokens and login type stay unchanged.
     */
    override fun changeFacebookEmail(email: String, facebookToken: String): Observable<SessionResponse> {
        return facebookCloud.emailConfirmation(
            mapOf("access_token" to facebookToken, "email" to email),
            client.portal.alias,
            client.portal.source
        )
    }

    /**
     * This blocks the calling thread through execute(). It throws a NullPointerException when no
     * refresh token is stored. A non-2xx response has a null body, so nothing is saved and null is
     * returned.
     */
    override fun refreshToken(): SessionResponse? {
        val response = cloud
            .refreshToken(local.refreshToken!!, client.portal.alias, client.portal.source)
            .execute()
            .body()
        response?.let {
            local.accessToken = it.accessToken
            local.refreshToken = it.refreshToken
        }
        return response
    }

    override fun resetPassword(email: String): Observable<Unit> {
        return cloud
            .resetPassword(
                mapOf("email" to email),
                client.portal.alias,
                client.portal.source
            )
    }

    override fun confirmPassword(password: String, token: String): Observable<Unit> {
        return cloud
            .confirmPassword(
                mapOf("password" to password, "token" to token),
                client.portal.alias,
                client.portal.source
            )
    }

    override fun confirmEmail(token: String): Observable<Unit> {
        return cloud
            .confirmEmail(mapOf("token" to token), client.portal.alias, client.portal.source)
            .doOnNext {
                // Only the login type changes here; confirming the email stores no tokens.
                local.loginType = LoginType.EMAIL
            }
    }

    override fun logout(): Observable<Unit> {
        return cloud.logout(client.portal.alias, client.portal.source)
            .doOnNext {
                // Local data is wiped only after the server logout emits; if that call fails, the
                // stored session stays.
                local.deleteAccount()
                local.loginType = LoginType.NONE
            }
    }

    override fun loadProfile(forceUpdate: Boolean): Observable<UserResponse> {
        return when {
            // For example, with a cached user and forceUpdate false, no network call is made; with
            // forceUpdate true, the cloud profile is fetched and then overwrites the cache.
            local.hasUser && !forceUpdate -> Observable.just(local.user)
            else -> cloud
                .loadProfile(client.portal.alias, client.portal.source)
                .doOnNext { local.user = it }
        }
    }

    override fun signUp(request: UserRequest): Observable<Unit> {
        return cloud.signUp(request,  client.portal.source)
            .doOnNext {
                local.loginType = LoginType.EMAIL
            }
    }

    override fun updateProfile(request: UserUpdateProfileRequest): Observable<UserResponse> {
        // The returned profile replaces the cached user, so a later loadProfile(false) serves the
        // updated data.
        return cloud.updateProfile(request, client.portal.alias, client.portal.source)
            .doOnNext { local.user = it }
    }

    override fun sendLGPDConsent(privacyTermsOptIn: PrivacyTermsOptIn): Observable<Unit> {
        return cloud.sendLGPDConsent(privacyTermsOptIn)
            .doOnNext {
                // With no cached user, the safe call leaves it null; otherwise the copy changes
                // only privacyTermsOptIns, to the accepted flag.
                local.user = local.user?.copy(
                    privacyTermsOptIns = PrivacyTermsOptIns(privacyTermsOptIn.accepted)
                )
            }
    }

    override fun changePassword(currentPassword: String, newPassword: String): Observable<Unit> {
        // The current password is sent as oldPassword; local state is not touched.
        return cloud.changePassword(
            mapOf("newPassword" to newPassword, "oldPassword" to currentPassword),
            client.portal.alias,
            client.portal.source
        )
    }

}
