/* Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore is not served): a document store
 * held in memory for the app's process; tasks are real gms Tasks completing later on the main looper. */
package com.google.firebase.firestore;

import com.google.firebase.FirebaseApp;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;
    final FirestoreStore store = new FirestoreStore();

    FirebaseFirestore() {}

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public static FirebaseFirestore getInstance(FirebaseApp app) {
        // The app argument is ignored here, and the one shared instance is returned; the real
        // library keeps an instance per app.
        return getInstance();
    }

    public CollectionReference collection(String collectionPath) {
        String p = Paths.normalize(collectionPath);
        if (Paths.segments(p) % 2 != 1) {
            throw new IllegalArgumentException("Invalid collection reference. Collection references must have an odd number of segments, but " + p + " has " + Paths.segments(p));
        }
        return new CollectionReference(this, p);
    }

    public DocumentReference document(String documentPath) {
        String p = Paths.normalize(documentPath);
        if (Paths.segments(p) % 2 != 0) {
            throw new IllegalArgumentException("Invalid document reference. Document references must have an even number of segments, but " + p + " has " + Paths.segments(p));
        }
        return new DocumentReference(this, p);
    }
}
