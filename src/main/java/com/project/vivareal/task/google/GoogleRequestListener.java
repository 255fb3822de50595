package com.project.vivareal.task.google;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;

/**
 * Receives the outcome of a Google sign-in started by GoogleLoginTask.
 */
public interface GoogleRequestListener {
    void requestGoogleSuccess(GoogleSignInAccount account);

    void requestGoogleError(ApiException exception);
}
