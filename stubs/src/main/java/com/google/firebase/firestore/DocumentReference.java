// Stand-in for Firestore's DocumentReference (Firestore is not served here): writes one document
// of the in-memory store; writes complete at once.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public Task<Void> set(Object data) {
        firestore.store.write(path, DocumentStore.toData(data));
        return Tasks.forResult(null);
    }
}
