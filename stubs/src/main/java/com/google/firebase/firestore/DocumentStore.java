// Part of the Firestore stand-in (Firestore is not served here): the documents of one Firestore
// instance, kept in memory by path, and the snapshot listeners that are told, on the main thread,
// after every write.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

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
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    synchronized Map<String, Object> read(String path) {
        Map<String, Object> data = documents.get(path);
        return data == null ? null : copy(data);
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

    void write(String path, Map<String, Object> data, boolean merge) {
        synchronized (this) {
            Map<String, Object> current = documents.get(path);
            if (data == null) {
                documents.remove(path);
            } else if (merge && current != null) {
                current.putAll(copy(data));
            } else {
                documents.put(path, copy(data));
            }
        }
        for (Runnable listener : listeners) {
            mainHandler.post(listener);
        }
    }

    ListenerRegistration listen(final Runnable listener) {
        listeners.add(listener);
        mainHandler.post(listener);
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
