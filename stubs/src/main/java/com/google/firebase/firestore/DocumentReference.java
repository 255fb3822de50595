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

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(firestore, path + "/" + collectionPath);
    }

    public Task<Void> set(Object data) {
        firestore.store.write(path, DocumentStore.toData(data));
        return Tasks.forResult(null);
    }

    /**
     * Sets the given fields, each named by a dotted path into nested maps; fails when the document
     * does not exist.
     */
    @SuppressWarnings("unchecked")
    public Task<Void> update(Map<String, Object> fields) {
        Map<String, Object> current = firestore.store.read(path);
        if (current == null) {
            return Tasks.forException(new FirebaseFirestoreException("No document to update: " + path));
        }
        Map<String, Object> data = DocumentStore.copy(current);
        for (Map.Entry<String, Object> field : fields.entrySet()) {
            Map<String, Object> parent = data;
            // Firestore rejects a field path that is empty, starts or ends with a dot or has two
            // dots together, but this split accepts it, so "a..b" nests under an empty key and
            // "a." sets a.
            String[] parts = field.getKey().split("\\.");
            for (int i = 0; i < parts.length - 1; i++) {
                Object child = parent.get(parts[i]);
                if (!(child instanceof Map)) {
                    child = new java.util.HashMap<String, Object>();
                    parent.put(parts[i], child);
                }
                parent = (Map<String, Object>) child;
            }
            parent.put(parts[parts.length - 1], DocumentStore.toValue(field.getValue()));
        }
        firestore.store.write(path, data);
        return Tasks.forResult(null);
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(snapshot());
    }

    DocumentSnapshot snapshot() {
        return new DocumentSnapshot(this, firestore.store.read(path));
    }
}
