/* Stand-in for Firebase Authentication: the outcome of a sign-in or account creation. */
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
