// Replacement for Cloud Firestore: a process-wide in-memory document store. Collections hold
// documents (field maps) by id; every read and write answers with a gms Task completed through
// the main looper. Reads from Source.SERVER fail while the device is offline.
package com.google.firebase.firestore;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    /** collection path -> document id -> fields; guarded by this instance */
    private final Map<String, Map<String, Map<String, Object>>> collections = new HashMap<>();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    /** The documents of a collection, in the order they were created; call holding this lock. */
    Map<String, Map<String, Object>> documents(String collectionPath) {
        return collections.computeIfAbsent(collectionPath, path -> new LinkedHashMap<>());
    }

    /** The error of a read from the server while the device has no connection; null when online. */
    static Exception serverUnreachable() {
        ConnectivityManager connectivity = (ConnectivityManager) FirebaseApp.getInstance()
                .getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        return network != null && network.isConnected() ? null
                : new Exception("UNAVAILABLE: the device is offline, so the server cannot be reached");
    }

    /** The stored form of a value: arrayUnion applied to the old value, lists and maps copied. */
    @SuppressWarnings("unchecked")
    static Object stored(Object old, Object value) {
        if (value instanceof FieldValue) return ((FieldValue) value).applyTo(old);
        if (value instanceof List) {
            List<Object> copy = new ArrayList<>();
            for (Object item : (List<Object>) value) copy.add(stored(null, item));
            return copy;
        }
        if (value instanceof Map) {
            Map<String, Object> copy = new HashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
                copy.put(e.getKey(), stored(null, e.getValue()));
            }
            return copy;
        }
        return value;
    }
}
