// Stand-in for Play services' Smart Lock CredentialRequestResult (Smart Lock is a sign-in service,
// not rebuilt).
package com.google.android.gms.auth.api.credentials;

import com.google.android.gms.common.api.Result;

public interface CredentialRequestResult extends Result {
    Credential getCredential();
}
