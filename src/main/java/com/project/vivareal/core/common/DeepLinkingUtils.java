package com.project.vivareal.core.common;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class DeepLinkingUtils {

    /**
     * The query parameters of a link as a map, the first value of each; a link without a query or
     * that does not parse gives an empty map.
     */
    public static Map<String, String> extrasFromUri(String uriString) {
        Map<String, String> extras = new HashMap<>();
        if (uriString == null) {
            return extras;
        }
        Uri uri = Uri.parse(uriString);
        if (uri.isOpaque()) {
            return extras;
        }
        for (String name : uri.getQueryParameterNames()) {
            extras.put(name, uri.getQueryParameter(name));
        }
        return extras;
    }
}
