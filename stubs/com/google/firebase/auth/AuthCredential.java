/* Stand-in for Firebase Authentication: a credential from a sign-in provider. */
package com.google.firebase.auth;

public abstract class AuthCredential {
    AuthCredential() {}

    public abstract String getProvider();

    public abstract String getSignInMethod();
}
