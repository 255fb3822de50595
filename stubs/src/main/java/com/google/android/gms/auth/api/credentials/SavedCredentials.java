// Stand-in for the device's Smart Lock credential store, which the Play services app keeps (Smart
// Lock is a sign-in service, not rebuilt): the credentials the app saves, one per identifier and
// account type (a password credential and an identity provider's one are two entries), in the
// device's storage, and the picker screen (TestAccountActivity) that hands back the one the user
// picks from those a request asks for.
package com.google.android.gms.auth.api.credentials;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.auth.api.signin.TestAccountActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class SavedCredentials {
    private static final String STORE = "com.google.android.gms.auth.api.credentials";
    private static final String EXTRA_PASSWORD_LOGIN_SUPPORTED = "passwordLoginSupported";
    private static final String EXTRA_ACCOUNT_TYPES = "accountTypes";

    private SavedCredentials() {
    }

    private static SharedPreferences store(Context context) {
        return context.getApplicationContext().getSharedPreferences(STORE, Context.MODE_PRIVATE);
    }

    /** Keeps the credential in place of the one saved before under its identifier and account type. */
    static void save(Context context, Credential credential) {
        try {
            JSONObject saved = new JSONObject()
                    .put("id", credential.getId())
                    .put("name", credential.getName())
                    .put("password", credential.getPassword())
                    .put("accountType", credential.getAccountType());
            store(context).edit().putString(credential.getId() + " " + credential.getAccountType(), saved.toString()).apply();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The saved password credentials, when asked for, and those of the account types asked for. */
    private static List<Credential> matching(Context context, boolean passwordLoginSupported, List<String> accountTypes) {
        List<Credential> found = new ArrayList<>();
        for (Object value : store(context).getAll().values()) {
            try {
                JSONObject saved = new JSONObject((String) value);
                Credential credential = new Credential(saved.getString("id"), saved.optString("name", null),
                        saved.optString("password", null), saved.optString("accountType", null));
                if (credential.getPassword() != null ? passwordLoginSupported : accountTypes.contains(credential.getAccountType())) {
                    found.add(credential);
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return found;
    }

    /** The resolution of a request: the picker of the saved credentials it asks for; null when none is saved. */
    public static PendingIntent picker(Context context, CredentialRequest request) {
        if (matching(context, request.passwordLoginSupported, Arrays.asList(request.accountTypes)).isEmpty()) {
            return null;
        }
        Intent intent = new Intent(TestAccountActivity.ACTION_RETRIEVE).setClass(context, TestAccountActivity.class)
                .putExtra(EXTRA_PASSWORD_LOGIN_SUPPORTED, request.passwordLoginSupported)
                .putExtra(EXTRA_ACCOUNT_TYPES, request.accountTypes);
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /** The credential picked on the picker screen: the first saved one its request asks for. */
    public static Credential picked(Context context, Intent picker) {
        List<Credential> found = matching(context, picker.getBooleanExtra(EXTRA_PASSWORD_LOGIN_SUPPORTED, false),
                Arrays.asList(picker.getStringArrayExtra(EXTRA_ACCOUNT_TYPES)));
        return found.isEmpty() ? null : found.get(0);
    }
}
