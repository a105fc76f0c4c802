/* Stand-in for the Firebase Realtime Database: listening to a location (children in key order). */
package com.google.firebase.database;

import java.util.List;

public class Query {
    final FirebaseDatabase database;
    final List<String> path;

    Query(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(database, path);
    }

    /** Told the current value at once (on the main looper), then after every change below this location. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.tree.listen(this, listener, false);
        return listener;
    }

    /** Told the current value once. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.tree.listen(this, listener, true);
    }

    /** Told of the existing children in key order, then of each child added, changed or removed. */
    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.tree.listen(this, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.tree.unlisten(path, listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        database.tree.unlisten(path, listener);
    }
}
