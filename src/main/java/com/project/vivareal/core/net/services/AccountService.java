/*
 * The calls that return a value run synchronously on the calling thread, in Retrofit's style,
 * while logout and confirmEmail take a Callback as their last parameter and run asynchronously.
 * The Google calls pass the portal as a query parameter next to their JSON body.
 */
package com.project.vivareal.core.net.services;

import com.jalderex.core.domain.entity.account.response.SessionResponse;
import com.project.vivareal.core.net.request.AccountResource;
import com.project.vivareal.core.net.request.GoogleConfirmationRequest;
import com.project.vivareal.core.net.request.GoogleLoginRequest;
import com.project.vivareal.core.net.responses.AccountResponse;

import java.util.Map;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * The account API: session tokens, the profile, sign-up, Google sign-in and e-mail confirmation.
 */
public interface AccountService {

    /**
     * The body is form-encoded, and the caller supplies the grant type along with the refresh
     * token and client credentials.
     */
    @FormUrlEncoded
    @POST("/oauth/token")
    SessionResponse refreshToken(@Field("client_id") String clientId, @Field("client_secret") String clientSecret,
                                 @Field("refresh_token") String refreshToken, @Field("grant_type") String grantType);

    @GET("/v1/users/me")
    AccountResponse loadProfile();

    /**
     * Returns the raw Response, so the caller judges the outcome from its status rather than from
     * a parsed body.
     */
    @POST("/v1/users")
    Response singUp(@Body AccountResource accountResource);

    @POST("/v1/social/google/confirmation")
    SessionResponse googleEmailConfirmation(@Body GoogleConfirmationRequest request, @Query("portal") String portal);

    /**
     * Also answers with a raw Response only, which the caller must read to learn whether the
     * account exists.
     */
    @POST("/v1/social/google/check")
    Response googleCheckIfAccountExists(@Body GoogleLoginRequest request, @Query("portal") String portal);

    @POST("/v1/social/google/login")
    SessionResponse loginGoogle(@Body GoogleLoginRequest request, @Query("portal") String portal);

    @POST("/v1/logout")
    void logout(Callback<Void> callback);

    /**
     * The map is sent as the JSON body, and the callback receives the answer as a String.
     */
    @POST("/v1/users/email/confirmation")
    void confirmEmail(@Body Map<String, String> params, Callback<String> callback);
}
