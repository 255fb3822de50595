// Stand-in for Play services' Smart Lock CredentialsApi (Smart Lock is a sign-in service, not
// rebuilt).
package com.google.android.gms.auth.api.credentials;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

public interface CredentialsApi {
    PendingResult<CredentialRequestResult> request(GoogleApiClient client, CredentialRequest request);
}
