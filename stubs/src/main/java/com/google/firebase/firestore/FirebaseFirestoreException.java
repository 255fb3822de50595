// Stand-in for Firestore's FirebaseFirestoreException (Firestore is not served here).
package com.google.firebase.firestore;

import com.google.firebase.FirebaseException;

public class FirebaseFirestoreException extends FirebaseException {
    public FirebaseFirestoreException(String message) {
        super(message);
    }
}
