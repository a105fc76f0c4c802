/* Stand-in for Cloud Firestore: a document of a query's result (it always exists). */
package com.google.firebase.firestore;

import java.util.Map;

public class QueryDocumentSnapshot extends DocumentSnapshot {
    QueryDocumentSnapshot(DocumentReference ref, Map<String, Object> data) {
        super(ref, data);
    }

    @Override
    public Map<String, Object> getData() {
        return super.getData();
    }
}
