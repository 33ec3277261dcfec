// Replacement for Firestore's DocumentReference: one document of the in-memory store (see
// FirebaseFirestore): set, update (failing when the document is missing, as Firestore does), get.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.firebase.MainLooperTasks;

import java.util.LinkedHashMap;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore db;
    private final String collection;
    private final String id;

    DocumentReference(FirebaseFirestore db, String collection, String id) {
        this.db = db;
        this.collection = collection;
        this.id = id;
    }

    /** Replaces the whole document with data. */
    @SuppressWarnings("unchecked")
    public Task<Void> set(Map<String, Object> data) {
        synchronized (db) {
            db.documents(collection).put(id, (Map<String, Object>) FirebaseFirestore.stored(null, data));
        }
        return MainLooperTasks.completed(null, null);
    }

    /** Sets field to value and each further field/value pair. */
    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        Map<String, Object> changes = new LinkedHashMap<>();
        changes.put(field, value);
        for (int i = 0; i + 1 < moreFieldsAndValues.length; i += 2) {
            changes.put((String) moreFieldsAndValues[i], moreFieldsAndValues[i + 1]);
        }
        return update(changes);
    }

    public Task<Void> update(Map<String, Object> data) {
        synchronized (db) {
            Map<String, Object> document = db.documents(collection).get(id);
            if (document == null) {
                return MainLooperTasks.completed(null,
                        new Exception("NOT_FOUND: No document to update: " + collection + "/" + id));
            }
            for (Map.Entry<String, Object> e : data.entrySet()) {
                document.put(e.getKey(), FirebaseFirestore.stored(document.get(e.getKey()), e.getValue()));
            }
        }
        return MainLooperTasks.completed(null, null);
    }

    /** The default source: the store, which stands for the local cache too. */
    public Task<DocumentSnapshot> get() {
        synchronized (db) {
            return MainLooperTasks.completed(new DocumentSnapshot(db.documents(collection).get(id)), null);
        }
    }

    /** Source.SERVER: fails while the device is offline, as Firestore does; else reads the store. */
    public Task<DocumentSnapshot> get(Source source) {
        Exception offline = FirebaseFirestore.serverUnreachable();
        return offline != null ? MainLooperTasks.completed(null, offline) : get();
    }
}
