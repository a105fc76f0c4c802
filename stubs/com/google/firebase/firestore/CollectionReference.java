/* Stand-in for Cloud Firestore: a collection of the in-memory store. */
package com.google.firebase.firestore;

import com.google.firebase.StandInTasks;

import com.google.android.gms.tasks.Task;

public class CollectionReference extends Query {
    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path);
    }

    public String getId() {
        return Paths.last(path);
    }

    public String getPath() {
        return path;
    }

    public DocumentReference getParent() {
        String p = Paths.parent(path);
        return p == null ? null : new DocumentReference(firestore, p);
    }

    public DocumentReference document() {
        return new DocumentReference(firestore, path + "/" + FirestoreStore.autoId());
    }

    public DocumentReference document(String documentPath) {
        String p = path + "/" + Paths.normalize(documentPath);
        if (Paths.segments(p) % 2 != 0) {
            throw new IllegalArgumentException("Invalid document reference. Document references must have an even number of segments, but " + p + " has " + Paths.segments(p));
        }
        return new DocumentReference(firestore, p);
    }

    /** Stores the data under a new 20-character id; the task gives that document. */
    public Task<DocumentReference> add(Object data) {
        // Writes the in-memory store at once, and the task always succeeds, whereas a real add can
        // fail, for example when denied.
        final DocumentReference ref = document();
        firestore.store.write(ref.path, FirestoreStore.toMap(data));
        return StandInTasks.succeed(ref);
    }
}
