package com.jalderex.core.data.datasource.cloud.account

import com.jalderex.core.domain.entity.account.response.SessionResponse
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Sign-in with a Facebook token, on the account API (same query and headers as
 * AccountCloudRepository). Bodies hold "access_token", the Facebook token, and for emailConfirmation
 * also "email".
 */
interface AccountFacebookCloudRepository {

    @POST("v1/social/facebook/login")
    fun login(
        @Body body: Map<String, String>,
        @Query("alias") alias: String,
        @Query("source") source: String
    ): Observable<SessionResponse>

    /**
     * 200 when an account is linked to the token, 404 when none is.
     */
    @POST("v1/social/facebook/check")
    fun checkIfAccountExists(
        @Body body: Map<String, String>,
        @Query("alias") alias: String,
        @Query("source") source: String
    ): Observable<Unit>

    /**
     * Links the token to the account of "email" (creating it when needed) and signs in; 400 when
     * the e-mail belongs to another account, 422 when it is not verified.
     */
    @POST("v1/social/facebook/email-confirmation")
    fun emailConfirmation(
        @Body body: Map<String, String>,
        @Query("alias") alias: String,
        @Query("source") source: String
    ): Observable<SessionResponse>
}
