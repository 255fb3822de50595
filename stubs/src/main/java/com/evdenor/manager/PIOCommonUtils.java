// Stand-in for the push-marketing SDK's JSON helpers (the SDK is not served).
package com.evdenor.manager;

import org.json.JSONObject;

public final class PIOCommonUtils {
    private PIOCommonUtils() {
    }

    /** The string at key, or null when the object or the key is missing or the value is null. */
    public static String optString(JSONObject object, String key) {
        if (object == null || key == null || !object.has(key) || object.isNull(key)) {
            return null;
        }
        return object.optString(key, null);
    }
}
