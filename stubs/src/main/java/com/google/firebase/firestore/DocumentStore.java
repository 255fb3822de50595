// Part of the Firestore stand-in (Firestore is not served here): the documents of one Firestore
// instance, kept in memory by path.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class DocumentStore {
    private final Map<String, Map<String, Object>> documents = new HashMap<>();

    synchronized void write(String path, Map<String, Object> data) {
        documents.put(path, data);
    }

    /** A field map from a Map or an object's fields; dates are kept as Timestamps. */
    static Map<String, Object> toData(Object value) {
        if (value instanceof Map) {
            @SuppressWarnings("unchecked")
            Map<String, Object> map = (Map<String, Object>) value;
            return copy(map);
        }
        Gson gson = new Gson();
        Map<String, Object> map = gson.fromJson(gson.toJsonTree(value), new TypeToken<HashMap<String, Object>>() {
        }.getType());
        return copy(map);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> copy(Map<String, Object> source) {
        HashMap<String, Object> copy = new HashMap<>();
        for (Map.Entry<String, Object> entry : source.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Map) {
                value = copy((Map<String, Object>) value);
            } else if (value instanceof List) {
                value = new ArrayList<>((List<Object>) value);
            } else if (value instanceof Date) {
                value = new Timestamp((Date) value);
            }
            copy.put(entry.getKey(), value);
        }
        return copy;
    }
}
