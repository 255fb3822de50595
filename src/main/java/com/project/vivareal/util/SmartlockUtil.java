package com.project.vivareal.util;

import android.app.Activity;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.Credentials;
import com.project.vivareal.pojos.User;

/**
 * Hands the account the user just signed in with to Smart Lock, so that a later start can sign in
 * with it.
 */
public class SmartlockUtil {

    private final Activity activity;

    public SmartlockUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * With no account type the credential is a password one (the user's e-mail and password);
     * otherwise accountType is the identity provider's address, e.g. "https://www.facebook.com".
     */
    public void saveCredential(User user, String accountType) {
        Credential.Builder builder = new Credential.Builder(user.getEmail()).setName(user.getName());
        if (accountType == null) {
            builder.setPassword(user.getPassword());
        } else {
            builder.setAccountType(accountType);
        }
        Credentials.getClient(activity).save(builder.build());
    }
}
