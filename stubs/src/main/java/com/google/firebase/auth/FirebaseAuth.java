// Stand-in for Firebase Auth (a sign-in service, not served here): signing in with a custom token
// always succeeds, as the user that the token's "uid" claim names (custom tokens are JWTs). The
// signed-in user of each Firebase app lasts until signOut.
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

    public static synchronized FirebaseAuth getInstance(FirebaseApp app) {
        FirebaseAuth auth = INSTANCES.get(app.getName());
        if (auth == null) {
            auth = new FirebaseAuth();
            INSTANCES.put(app.getName(), auth);
        }
        return auth;
    }

    public Task<AuthResult> signInWithCustomToken(String token) {
        String[] parts = token.split("\\.");
        try {
            byte[] claims = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            final FirebaseUser user = new FirebaseUser(new JSONObject(new String(claims, StandardCharsets.UTF_8)).getString("uid"));
            currentUser = user;
            return Tasks.forResult(() -> user);
        } catch (ArrayIndexOutOfBoundsException | IllegalArgumentException | JSONException e) {
            return Tasks.forException(new IllegalArgumentException("The custom token format is incorrect", e));
        }
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }
}
