package com.project.vivareal.core.common;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Flattens an analytics JSON object into a map or a bundle of strings.
 */
public class JSONHelper {

    public static Map<String, String> toMap(JSONObject json) throws JSONException {
        Map<String, String> map = new HashMap<>();
        if (json != null) {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, String.valueOf(json.get(key)));
            }
        }
        return map;
    }

    /**
     * Keys get "_" for spaces, as Firebase wants them.
     */
    public static Bundle toBundle(JSONObject json) throws JSONException {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : toMap(json).entrySet()) {
            bundle.putString(entry.getKey().replace(" ", "_"), entry.getValue());
        }
        return bundle;
    }
}
