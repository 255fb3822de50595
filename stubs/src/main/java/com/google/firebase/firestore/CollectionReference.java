// Stand-in for Firestore's CollectionReference (Firestore is not served here): a collection of the
// in-memory store; added documents get a random id.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class CollectionReference {
    private final FirebaseFirestore firestore;
    private final String collectionPath;

    CollectionReference(FirebaseFirestore firestore, String collectionPath) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
    }

    public Task<DocumentReference> add(Object data) {
        DocumentReference reference = new DocumentReference(firestore,
                collectionPath + "/" + UUID.randomUUID().toString().replace("-", "").substring(0, 20));
        reference.set(data);
        return Tasks.forResult(reference);
    }
}
