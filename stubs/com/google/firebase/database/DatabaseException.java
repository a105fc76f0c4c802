/* Stand-in for the Firebase Realtime Database (com.google.firebase:firebase-database is not served):
 * thrown for an invalid path or a value that can't be converted. */
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    public DatabaseException(String message) {
        super(message);
    }

    public DatabaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
