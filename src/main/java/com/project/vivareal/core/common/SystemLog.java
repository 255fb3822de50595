/*
 * Writes debug-level lines to the Android log, and a null message is logged as "null".
 */
package com.project.vivareal.core.common;

import android.util.Log;

/**
 * The app's debug log.
 */
public class SystemLog {

    public static void showLog(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
