/* Stand-in for the Firebase Realtime Database (com.google.firebase:firebase-database is not served):
 * a tree of values held in memory for the app's process, with listeners told on the main looper. */
package com.google.firebase.database;

import com.google.firebase.FirebaseApp;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    final DatabaseTree tree = new DatabaseTree();

    FirebaseDatabase() {}

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public static FirebaseDatabase getInstance(FirebaseApp app) {
        // The app argument is ignored here and every call gives the one shared instance, unlike
        // the real library, which keeps a separate instance for each app.
        return getInstance();
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, java.util.Collections.<String>emptyList());
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }
}
