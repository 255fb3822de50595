// Part of the Firestore stand-in (Firestore is not served here): the documents of one Firestore
// instance, kept in memory by path, and the snapshot listeners that are told after every write.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

final class DocumentStore {
    private final Map<String, Map<String, Object>> documents = new TreeMap<>();
    private final List<Runnable> listeners = new CopyOnWriteArrayList<>();

    synchronized Map<String, Object> read(String path) {
        return documents.get(path);
    }

    /** The documents directly inside a collection, in path order. */
    synchronized List<String> documentsIn(String collectionPath) {
        List<String> paths = new ArrayList<>();
        String prefix = collectionPath + "/";
        for (String path : documents.keySet()) {
            if (path.startsWith(prefix) && path.indexOf('/', prefix.length()) < 0) {
                paths.add(path);
            }
        }
        return paths;
    }

    void write(String path, Map<String, Object> data) {
        synchronized (this) {
            documents.put(path, data);
        }
        for (Runnable listener : listeners) {
            listener.run();
        }
    }

    /** Runs the listener now and after every write, until the registration is removed. */
    ListenerRegistration listen(final Runnable listener) {
        listeners.add(listener);
        listener.run();
        return new ListenerRegistration() {
            @Override
            public void remove() {
                listeners.remove(listener);
            }
        };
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

    /** A value as the store keeps it: a date becomes a Timestamp. */
    static Object toValue(Object value) {
        return value instanceof Date ? new Timestamp((Date) value) : value;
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
            }
            copy.put(entry.getKey(), toValue(value));
        }
        return copy;
    }
}
