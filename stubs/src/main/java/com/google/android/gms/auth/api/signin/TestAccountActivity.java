// Stand-in for the Google sign-in and Smart Lock hint and credential screens of Play services
// (sign-in services are not rebuilt): it answers at once with the account the user picked. For a
// sign-in it returns the test account's GoogleSignInAccount, with an ID token only when one was
// requested; for a hint a Credential with the test account's e-mail and name; for a saved
// credential the one of the device's store (SavedCredentials) that the request asks for.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.SavedCredentials;

import java.util.Collections;

public class TestAccountActivity extends Activity {
    public static final String TEST_ACCOUNT_ID = "100000000000000000001";
    public static final String TEST_ACCOUNT_EMAIL = "test.account@example.com";
    public static final String TEST_ACCOUNT_GIVEN_NAME = "Test";
    public static final String TEST_ACCOUNT_FAMILY_NAME = "Account";
    public static final String TEST_ACCOUNT_ID_TOKEN = "test-account-id-token";

    static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String ACTION_HINT = "com.google.android.gms.auth.api.credentials.PICKER";
    public static final String ACTION_RETRIEVE = "com.google.android.gms.auth.api.credentials.RETRIEVE";
    static final String EXTRA_ID_TOKEN_REQUESTED = "idTokenRequested";
    static final String EXTRA_ACCOUNT = "googleSignInAccount";

    /** The account that a sign-in with these options hands back. */
    public static GoogleSignInAccount testAccount(boolean idTokenRequested) {
        return GoogleSignInAccount.zaa(TEST_ACCOUNT_ID, idTokenRequested ? TEST_ACCOUNT_ID_TOKEN : null, TEST_ACCOUNT_EMAIL,
                TEST_ACCOUNT_GIVEN_NAME + " " + TEST_ACCOUNT_FAMILY_NAME, TEST_ACCOUNT_GIVEN_NAME, TEST_ACCOUNT_FAMILY_NAME,
                null, Long.MAX_VALUE / 1000, TEST_ACCOUNT_ID, Collections.emptySet());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        if (ACTION_HINT.equals(getIntent().getAction())) {
            result.putExtra(Credential.EXTRA_KEY, new Credential.Builder(TEST_ACCOUNT_EMAIL)
                    .setName(TEST_ACCOUNT_GIVEN_NAME + " " + TEST_ACCOUNT_FAMILY_NAME).build());
        } else if (ACTION_RETRIEVE.equals(getIntent().getAction())) {
            result.putExtra(Credential.EXTRA_KEY, SavedCredentials.picked(this, getIntent()));
        } else {
            result.putExtra(EXTRA_ACCOUNT, testAccount(getIntent().getBooleanExtra(EXTRA_ID_TOKEN_REQUESTED, false)));
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
