/* Stand-in for the Firebase Realtime Database: a location in the in-memory tree, to read and write. */
package com.google.firebase.database;

import com.google.firebase.StandInTasks;

import com.google.android.gms.tasks.Task;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DatabaseReference extends Query {
    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, Collections.unmodifiableList(path));
    }

    /** The location below this one; the path may have several segments ("a/b/c"). */
    public DatabaseReference child(String pathString) {
        if (pathString == null) {
            throw new NullPointerException("Can't pass null for argument 'pathString' in child()");
        }
        List<String> p = new ArrayList<>(path);
        p.addAll(DatabaseTree.parsePath(pathString));
        return new DatabaseReference(database, p);
    }

    /** A child with a new unique key that sorts after those made before. */
    public DatabaseReference push() {
        return child(DatabaseTree.pushId());
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    public DatabaseReference getParent() {
        return path.isEmpty() ? null : new DatabaseReference(database, path.subList(0, path.size() - 1));
    }

    public DatabaseReference getRoot() {
        return new DatabaseReference(database, Collections.<String>emptyList());
    }

    public FirebaseDatabase getDatabase() {
        return database;
    }

    /** Replaces the value here (null removes it); maps, lists and objects (by their getters) become children. */
    public Task<Void> setValue(Object value) {
        Map<List<String>, Object> writes = new LinkedHashMap<>();
        writes.put(path, DatabaseTree.encode(value));
        database.tree.write(writes);
        return StandInTasks.succeed(null);
    }

    /** Sets several locations below this one at once; keys are relative paths, a null value removes. */
    public Task<Void> updateChildren(Map<String, Object> update) {
        // Overlapping keys such as "a" and "a/b" are applied in map order here. The real library
        // throws a DatabaseException when one update path is an ancestor of another.
        Map<List<String>, Object> writes = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : update.entrySet()) {
            List<String> p = new ArrayList<>(path);
            p.addAll(DatabaseTree.parsePath(e.getKey()));
            writes.put(p, DatabaseTree.encode(e.getValue()));
        }
        if (!writes.isEmpty()) {
            database.tree.write(writes);
        }
        return StandInTasks.succeed(null);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DatabaseReference && ((DatabaseReference) o).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        return "memory://database/" + String.join("/", path);
    }
}
