// Stand-in for Firebase Auth (a sign-in service, not served here): signing in with a custom token
// always succeeds, as the user the token names: the "uid" claim of a JWT-shaped token, or else the
// token itself. The signed-in user lasts until signOut.
package com.google.firebase.auth;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class FirebaseAuth {
    private static final Map<String, FirebaseAuth> INSTANCES = new HashMap<>();

    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return getInstance(FirebaseApp.getInstance());
    }

    public static synchronized FirebaseAuth getInstance(FirebaseApp app) {
        FirebaseAuth auth = INSTANCES.get(app.getName());
        if (auth == null) {
            auth = new FirebaseAuth();
            INSTANCES.put(app.getName(), auth);
        }
        return auth;
    }

    public Task<AuthResult> signInWithCustomToken(String token) {
        final FirebaseUser user = new FirebaseUser(uidOf(token));
        currentUser = user;
        return Tasks.forResult((AuthResult) new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }
        });
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    private static String uidOf(String token) {
        String[] parts = token.split("\\.");
        if (parts.length == 3) {
            try {
                byte[] payload = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
                String uid = new JSONObject(new String(payload, StandardCharsets.UTF_8)).optString("uid", null);
                if (uid != null) {
                    return uid;
                }
            } catch (IllegalArgumentException | JSONException e) {
                // Not a JWT after all: the token names the user itself.
            }
        }
        return token;
    }
}
