// Stand-in for Firebase Auth's FirebaseUser (Firebase Auth is a sign-in service, not served here).
package com.google.firebase.auth;

public class FirebaseUser {
    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
