// Stand-in for Firestore's FirebaseFirestore (Firestore is not served here): one in-memory
// document store per Firebase project, as the service keeps one database per project, so that the
// apps of one project (the host's and the chat's) and the replacement back end's chat service share
// it; reached by collection paths.
package com.google.firebase.firestore;

import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;

public class FirebaseFirestore {
    private static final Map<String, FirebaseFirestore> INSTANCES = new HashMap<>();

    final DocumentStore store = new DocumentStore();

    private FirebaseFirestore() {
    }

    public static FirebaseFirestore getInstance() {
        return getInstance(FirebaseApp.getInstance());
    }

    public static synchronized FirebaseFirestore getInstance(FirebaseApp app) {
        String project = app.getOptions().getProjectId();
        FirebaseFirestore instance = INSTANCES.get(project);
        if (instance == null) {
            instance = new FirebaseFirestore();
            INSTANCES.put(project, instance);
        }
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        if (collectionPath.split("/").length % 2 == 0) {
            throw new IllegalArgumentException("Invalid collection reference: " + collectionPath);
        }
        return new CollectionReference(this, collectionPath);
    }
}
