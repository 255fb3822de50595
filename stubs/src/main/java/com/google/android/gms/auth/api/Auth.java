// Stand-in for Play services' Auth entry point (Smart Lock is a sign-in service, not rebuilt).
// A credential request answers SIGN_IN_REQUIRED when the device's store (SavedCredentials) keeps
// none of the kinds asked for; otherwise RESOLUTION_REQUIRED, whose resolution is the picker that
// hands back the saved credential (as Smart Lock does with automatic sign-in off).
package com.google.android.gms.auth.api;

import android.app.PendingIntent;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialRequest;
import com.google.android.gms.auth.api.credentials.CredentialRequestResult;
import com.google.android.gms.auth.api.credentials.CredentialsApi;
import com.google.android.gms.auth.api.credentials.SavedCredentials;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.LocalApi;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

public final class Auth {
    public static final Api<Api.ApiOptions.NoOptions> CREDENTIALS_API = LocalApi.named("Auth.CREDENTIALS_API");

    public static final CredentialsApi CredentialsApi = new CredentialsApi() {
        @Override
        public PendingResult<CredentialRequestResult> request(GoogleApiClient client, CredentialRequest request) {
            PendingIntent picker = SavedCredentials.picker(client.getContext(), request);
            final Status status = picker == null ? new Status(CommonStatusCodes.SIGN_IN_REQUIRED)
                    : new Status(CommonStatusCodes.RESOLUTION_REQUIRED, null, picker);
            return PendingResults.immediatePendingResult((CredentialRequestResult) new CredentialRequestResult() {
                @Override
                public Credential getCredential() {
                    return null;
                }

                @Override
                public Status getStatus() {
                    return status;
                }
            });
        }
    };

    private Auth() {
    }
}
