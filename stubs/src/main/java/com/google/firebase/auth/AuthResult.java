// Stand-in for Firebase Auth's AuthResult (Firebase Auth is a sign-in service, not served here).
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
