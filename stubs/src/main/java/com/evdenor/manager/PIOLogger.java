// Stand-in for the push-marketing SDK's logger (the SDK is not served).
package com.evdenor.manager;

import android.util.Log;

public final class PIOLogger {
    private static final String TAG = "pushio";

    private PIOLogger() {
    }

    public static void v(String message) {
        Log.v(TAG, message);
    }
}
