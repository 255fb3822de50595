package com.jalderex.core.data.datasource.cloud.account

import com.jalderex.core.domain.entity.lead.PrivacyTermsOptIn
import com.jalderex.core.domain.entity.account.request.UserRequest
import com.jalderex.core.domain.entity.account.request.UserUpdateProfileRequest
import com.jalderex.core.domain.entity.account.response.SessionResponse
import com.jalderex.core.domain.entity.account.response.UserResponse
import io.reactivex.Observable
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

/**
 * The account API. Every call also gets client_id and client_secret in the query and
 * X-Account-Client-Id from LoginInterceptor, and "Authorization: Bearer <token>" once a session
 * exists. alias and source name the portal. Calls typed Unit need a 200 answer (any body).
 */
interface AccountCloudRepository {

    @FormUrlEncoded
    @POST("oauth/token")
    fun login(
        @Field("username") email: String,
        @Field("password") password: String,
        @Field("grant_type") grantType: String,
        @Query("alias") alias: String,
        @Query("source") source: String
    ): Observable<SessionResponse>

    @FormUrlEncoded
    @POST("oauth/token?grant_type=refresh_token")
    fun refreshToken(
        @Field("refresh_token") refreshToken: String,
        @Query("alias") alias: String,
        @Query("source") source: String
    ): Call<SessionResponse>

    /**
     * Body {"email"}: sends the user a token to set a new password.
     */
    @POST("v1/password/reset")
    fun resetPassword(
        @Body body: Map<String, String>,
        @Query("alias") alias: String,
        @Query("source") source: String
    ): Observable<Unit>

    /**
     * Body {"password", "token"}: sets the password with the token from resetPassword.
     */
    @POST("v1/password/confirm")
    fun confirmPassword(
        @Body body: Map<String, String>,
        @Query("alias") alias: String,
        @Query("source") source: String
    ): Observable<Unit>

    /**
     * Body {"token"}: confirms the e-mail of a new account.
     */
    @POST("v1/email/confirm")
    fun confirmEmail(
        @Body body: Map<String, String>,
        @Query("alias") alias: String,
        @Query("source") source: String
    ): Observable<Unit>

    /**
     * Body {"newPassword", "oldPassword"}; 403 when oldPassword is wrong.
     */
    @PUT("v1/me/password")
    fun changePassword(
        @Body body: Map<String, String>,
        @Query("alias") alias: String,
        @Query("source") source: String
    ): Observable<Unit>

    @POST("v1/logout")
    fun logout(
        @Query("alias") alias: String,
        @Query("source") source: String
    ): Observable<Unit>

    @GET("v1/me")
    fun loadProfile(
        @Query("alias") alias: String,
        @Query("source") source: String
    ): Observable<UserResponse>

    /**
     * 400 with FieldErrors when the e-mail is taken.
     */
    @POST("v1/users")
    fun signUp(
        @Body request: UserRequest,
        @Query("source") source: String
    ): Observable<Unit>

    @PUT("v1/me")
    fun updateProfile(
        @Body request: UserUpdateProfileRequest,
        @Query("alias") alias: String,
        @Query("source") source: String
    ): Observable<UserResponse>

    @PUT("v1/me/privacy-terms")
    fun sendLGPDConsent(
        @Body privacyTermsOptIn: PrivacyTermsOptIn
    ): Observable<Unit>
}
