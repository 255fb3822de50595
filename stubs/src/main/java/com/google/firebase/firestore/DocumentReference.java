// Stand-in for Firestore's DocumentReference (Firestore is not served here): reads and writes one
// document of the in-memory store; writes complete at once.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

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

    public String getPath() {
        return path;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(firestore, path + "/" + collectionPath);
    }

    public Task<Void> set(Object data) {
        firestore.store.write(path, DocumentStore.toData(data), false);
        return Tasks.forResult(null);
    }

    /** Replaces the given fields; fails when the document does not exist. */
    public Task<Void> update(Map<String, Object> fields) {
        if (firestore.store.read(path) == null) {
            return Tasks.forException(new FirebaseFirestoreException("No document to update: " + path));
        }
        firestore.store.write(path, fields, true);
        return Tasks.forResult(null);
    }

    public Task<Void> delete() {
        firestore.store.write(path, null, false);
        return Tasks.forResult(null);
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(snapshot());
    }

    DocumentSnapshot snapshot() {
        return new DocumentSnapshot(this, firestore.store.read(path));
    }

    /** Tells the listener the document's state now and after every write to the store. */
    public ListenerRegistration addSnapshotListener(final EventListener<DocumentSnapshot> listener) {
        return firestore.store.listen(new Runnable() {
            @Override
            public void run() {
                listener.onEvent(snapshot(), null);
            }
        });
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DocumentReference && ((DocumentReference) other).firestore == firestore
                && ((DocumentReference) other).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
