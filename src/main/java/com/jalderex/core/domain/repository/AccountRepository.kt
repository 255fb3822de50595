/*
 * Declares the account contract: sign-up, email-and-password and Facebook or Google login,
 * password and profile management, consent and token storage. Most calls return RxJava
 * Observables. refreshToken, saveAccessToken, getAccessToken and isLogged answer synchronously
 * instead. The provider flows take the provider token, and their confirm and change variants pair
 * that token with an email.
 */
package com.jalderex.core.domain.repository

import com.jalderex.core.domain.entity.lead.PrivacyTermsOptIn
import com.jalderex.core.domain.entity.account.request.UserRequest
import com.jalderex.core.domain.entity.account.request.UserUpdateProfileRequest
import com.jalderex.core.domain.entity.account.response.SessionResponse
import com.jalderex.core.domain.entity.account.response.UserResponse
import io.reactivex.Observable

interface AccountRepository {
    fun signUp(request: UserRequest): Observable<Unit>
    fun login(email: String, password: String): Observable<SessionResponse>
    fun loginFacebook(facebookToken: String): Observable<SessionResponse>
    fun confirmFacebookEmail(email: String, facebookToken: String): Observable<SessionResponse>
    fun loginGoogle(googleToken: String): Observable<SessionResponse>
    fun confirmGoogleEmail(email: String, googleToken: String): Observable<SessionResponse>
    fun changePassword(currentPassword: String, newPassword: String): Observable<Unit>
    fun confirmPassword(password: String, token: String): Observable<Unit>
    fun resetPassword(email: String): Observable<Unit>
    /**
     * Blocking call that returns a nullable session rather than a stream.
     */
    fun refreshToken(): SessionResponse?
    fun logout(): Observable<Unit>
    /**
     * forceUpdate is passed through so implementations can choose between a fresh load and a
     * stored profile.
     */
    fun loadProfile(forceUpdate: Boolean): Observable<UserResponse>
    fun updateProfile(request: UserUpdateProfileRequest): Observable<UserResponse>
    /**
     * The Google check emits a Boolean, while the Facebook check below only signals completion.
     */
    fun checkIfGoogleAccountExists(googleToken: String): Observable<Boolean>
    fun checkIfFacebookAccountExists(facebookToken: String): Observable<Unit>
    fun saveAccessToken(token: String): String?
    fun getAccessToken(): String?
    fun isLogged(): Boolean
    fun changeFacebookEmail(email: String, facebookToken: String): Observable<SessionResponse>
    fun sendLGPDConsent(userConsent: PrivacyTermsOptIn): Observable<Unit>
    fun confirmEmail(token: String): Observable<Unit>
}
