/* Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore is not served): a failed operation. */
package com.google.firebase.firestore;

import com.google.firebase.FirebaseException;

public class FirebaseFirestoreException extends FirebaseException {
    /**
     * Only four codes exist here; the real enum has many more, such as PERMISSION_DENIED and
     * UNAVAILABLE.
     */
    public enum Code { OK, INVALID_ARGUMENT, NOT_FOUND, ALREADY_EXISTS }

    private final Code code;

    public FirebaseFirestoreException(String detailMessage, Code code) {
        super(detailMessage);
        this.code = code;
    }

    public Code getCode() {
        return code;
    }
}
