/*
 * Wraps Google Sign-In for a screen. The constructor builds a client that asks for an ID token,
 * email, id and profile. launchSignIn or launchSignInFromFragment opens the sign-in screen under
 * the stored request code. The host must forward its onActivityResult here, and the result is then
 * turned into a GoogleSignInAccount and reported to the listener.
 */
package com.project.vivareal.task.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.project.vivareal.R;

public class GoogleLoginTask {

    public int requestCode;
    public GoogleSignInClient signInClient;
    public GoogleRequestListener listener;

    public GoogleLoginTask(Context context, int requestCode, GoogleRequestListener listener) {
        this.signInClient = createSignInClient(context);
        this.requestCode = requestCode;
        this.listener = listener;
    }


    /**
     * Each call builds a new client from the same options, with the ID token requested for the
     * client id held in the google_credential string resource.
     */
    public static GoogleSignInClient createSignInClient(Context context) {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(context.getString(R.string.google_credential))
                .requestEmail()
                .requestId()
                .requestProfile()
                .build();
        return GoogleSignIn.getClient(context,gso);
    }

    /**
     * Signs out through a freshly built client, so it needs no GoogleLoginTask instance.
     */
    public static void signOut(Context context) {
        createSignInClient(context).signOut();
    }

    public GoogleSignInClient getSignInClient() {
        return signInClient;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with another request code, or with any result code other than RESULT_OK,
        // returns without calling the listener.
        if (requestCode == this.requestCode &&
                resultCode == Activity.RESULT_OK) {

            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

            try {
                // getResult throws ApiException when sign-in failed, and the listener then gets
                // requestGoogleError instead of success; with a null listener the outcome is
                // dropped.
                GoogleSignInAccount account = task.getResult(ApiException.class);

                if (listener != null) {
                    listener.requestGoogleSuccess(account);
                }

            } catch (ApiException e) {
                e.printStackTrace();

                if (listener != null) {
                    listener.requestGoogleError(e);
                }
            }
        }
    }

    public void launchSignIn(Activity activity) {
        Intent intent = signInClient.getSignInIntent();
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The result reaches the fragment's onActivityResult, which has to pass it on to
     * onActivityResult here.
     */
    public void launchSignInFromFragment(Fragment fragment) {
        Intent intent = signInClient.getSignInIntent();
        fragment.startActivityForResult(intent, requestCode);
    }
}
