// Replacement for Firestore's Query: the documents of a collection of the in-memory store (see
// FirebaseFirestore) that have every whereEqualTo value, sorted by one orderBy field (documents
// without that field are left out, as Firestore does).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.firebase.MainLooperTasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    final FirebaseFirestore db;
    final String collection;
    private final Query previous;
    private final String field;
    private final Object equalTo;
    private final Direction direction;

    /** A collection (previous null) or a previous query narrowed by field = equalTo, or sorted
     *  by field in direction. */
    Query(FirebaseFirestore db, String collection, Query previous, String field, Object equalTo, Direction direction) {
        this.db = db;
        this.collection = collection;
        this.previous = previous;
        this.field = field;
        this.equalTo = equalTo;
        this.direction = direction;
    }

    public Query whereEqualTo(String field, Object value) {
        return new Query(db, collection, this, field, value, null);
    }

    public Query orderBy(String field, Direction direction) {
        return new Query(db, collection, this, field, null, direction);
    }

    /** The default source: the store, which stands for the local cache too. */
    public Task<QuerySnapshot> get() {
        List<DocumentSnapshot> documents;
        synchronized (db) {
            documents = matching();
        }
        return MainLooperTasks.completed(new QuerySnapshot(documents), null);
    }

    /** Source.SERVER: fails while the device is offline, as Firestore does; else reads the store. */
    public Task<QuerySnapshot> get(Source source) {
        Exception offline = FirebaseFirestore.serverUnreachable();
        return offline != null ? MainLooperTasks.completed(null, offline) : get();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private List<DocumentSnapshot> matching() {
        if (previous == null) {
            List<DocumentSnapshot> all = new ArrayList<>();
            for (Map<String, Object> documentFields : db.documents(collection).values()) {
                all.add(new DocumentSnapshot(documentFields));
            }
            return all;
        }
        List<DocumentSnapshot> documents = previous.matching();
        if (direction == null) {
            documents.removeIf(d -> !d.getData().containsKey(field) || !Objects.equals(d.get(field), equalTo));
            return documents;
        }
        documents.removeIf(d -> d.get(field) == null);
        documents.sort((a, b) -> {
            Object aValue = a.get(field), bValue = b.get(field);
            if (aValue instanceof Number && bValue instanceof Number) {
                return Double.compare(((Number) aValue).doubleValue(), ((Number) bValue).doubleValue());
            }
            return ((Comparable) aValue).compareTo(bValue);
        });
        if (direction == Direction.DESCENDING) Collections.reverse(documents);
        return documents;
    }
}
