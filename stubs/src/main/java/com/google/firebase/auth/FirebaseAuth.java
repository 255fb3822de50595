// Stand-in for Firebase Auth (a sign-in service, not served here): nothing signs in to it here, so
// signing out has no session to end.
package com.google.firebase.auth;

import com.google.firebase.FirebaseApp;

public class FirebaseAuth {
    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance(FirebaseApp app) {
        return new FirebaseAuth();
    }

    public void signOut() {
    }
}
