/* Stand-in for Cloud Firestore: a read of the documents of a collection, in document id order. */
package com.google.firebase.firestore;

import com.google.firebase.StandInTasks;

import com.google.android.gms.tasks.Task;
import java.util.ArrayList;
import java.util.List;

public class Query {
    final FirebaseFirestore firestore;
    final String path;

    Query(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    /**
     * Reads at call time, and the task always succeeds, unlike real gets.
     */
    public Task<QuerySnapshot> get() {
        List<QueryDocumentSnapshot> docs = new ArrayList<>();
        for (String p : firestore.store.list(path)) {
            docs.add(new QueryDocumentSnapshot(new DocumentReference(firestore, p), firestore.store.read(p)));
        }
        return StandInTasks.succeed(new QuerySnapshot(this, docs));
    }

    public FirebaseFirestore getFirestore() {
        return firestore;
    }
}
