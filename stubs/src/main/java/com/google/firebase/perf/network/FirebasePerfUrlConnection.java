// Stand-in for Firebase Performance's URL-connection instrumentation (the only firebase-perf that
// is served needs firebase-common 22 and Kotlin 2): with no performance service to report to, the
// connection is handed back as it is.
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(Object connection) {
        return connection;
    }
}
