/* Stand-in for Cloud Firestore: one document of the in-memory store. */
package com.google.firebase.firestore;

import com.google.firebase.StandInTasks;

import com.google.android.gms.tasks.Task;
import java.util.LinkedHashMap;
import java.util.Map;

public class DocumentReference {
    final FirebaseFirestore firestore;
    final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public String getId() {
        return Paths.last(path);
    }

    public String getPath() {
        return path;
    }

    public FirebaseFirestore getFirestore() {
        return firestore;
    }

    public CollectionReference getParent() {
        return new CollectionReference(firestore, Paths.parent(path));
    }

    public CollectionReference collection(String collectionPath) {
        String p = path + "/" + Paths.normalize(collectionPath);
        if (Paths.segments(p) % 2 != 1) {
            throw new IllegalArgumentException("Invalid collection reference. Collection references must have an odd number of segments, but " + p + " has " + Paths.segments(p));
        }
        return new CollectionReference(firestore, p);
    }

    /** Overwrites the document with the data (a Map or an object read through its getters). */
    public Task<Void> set(Object data) {
        firestore.store.write(path, FirestoreStore.toMap(data));
        return StandInTasks.succeed(null);
    }

    public Task<Void> set(Object data, SetOptions options) {
        // A null options value falls back to a plain overwrite here, whereas the real library
        // rejects null options.
        if (options != null && options.merge) {
            // Keys are split on dots, and a nested map given as a value replaces the stored map
            // whole. The real merge takes map keys literally and merges nested maps field by
            // field.
            firestore.store.merge(path, FirestoreStore.toMap(data), false);
            return StandInTasks.succeed(null);
        }
        return set(data);
    }

    /** Merges the given fields (dotted keys reach into maps) into the existing document; fails if there is none. */
    public Task<Void> update(Map<String, Object> data) {
        Map<String, Object> encoded = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : data.entrySet()) {
            encoded.put(e.getKey(), FirestoreStore.encode(e.getValue()));
        }
        if (!firestore.store.merge(path, encoded, true)) {
            return StandInTasks.fail(new FirebaseFirestoreException(
                    "NOT_FOUND: No document to update: " + path, FirebaseFirestoreException.Code.NOT_FOUND));
        }
        return StandInTasks.succeed(null);
    }

    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(field, value);
        // An unpaired trailing field name is silently dropped here; the real library throws
        // IllegalArgumentException when the arguments after the first pair are odd in number.
        for (int i = 0; i + 1 < moreFieldsAndValues.length; i += 2) {
            m.put((String) moreFieldsAndValues[i], moreFieldsAndValues[i + 1]);
        }
        return update(m);
    }

    public Task<DocumentSnapshot> get() {
        return StandInTasks.succeed(new DocumentSnapshot(this, firestore.store.read(path)));
    }

    public Task<Void> delete() {
        firestore.store.delete(path);
        return StandInTasks.succeed(null);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DocumentReference && ((DocumentReference) o).path.equals(path)
                && ((DocumentReference) o).firestore == firestore;
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
