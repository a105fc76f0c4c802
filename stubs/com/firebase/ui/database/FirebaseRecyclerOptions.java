/* Stand-in for FirebaseUI's database module (the served com.firebaseui:firebase-ui-database 8.0.2 can't
 * be resolved: its POM imports a Firebase BOM the registry lacks): what a FirebaseRecyclerAdapter shows,
 * a Realtime Database query whose children are read as objects of one class. */
package com.firebase.ui.database;

import com.google.firebase.database.Query;

public final class FirebaseRecyclerOptions<T> {
    final Query query;
    final Class<T> modelClass;

    private FirebaseRecyclerOptions(Query query, Class<T> modelClass) {
        this.query = query;
        this.modelClass = modelClass;
    }

    public static final class Builder<T> {
        private Query query;
        private Class<T> modelClass;

        /**
         * Only stores both; FirebaseUI's builder turns them at once into a FirebaseArray read
         * through a ClassSnapshotParser.
         */
        public Builder<T> setQuery(Query query, Class<T> modelClass) {
            this.query = query;
            this.modelClass = modelClass;
            return this;
        }

        public FirebaseRecyclerOptions<T> build() {
            if (query == null) {
                throw new IllegalStateException("Snapshot array cannot be null. Call setQuery or setSnapshotArray.");
            }
            return new FirebaseRecyclerOptions<>(query, modelClass);
        }
    }
}
