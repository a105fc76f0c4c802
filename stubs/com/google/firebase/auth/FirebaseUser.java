/* Stand-in for Firebase Authentication: a signed-in account of the in-memory FirebaseAuth. */
package com.google.firebase.auth;

import com.google.firebase.StandInTasks;

import android.net.Uri;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseException;
import java.util.ArrayList;
import java.util.List;

public class FirebaseUser {
    private final FirebaseAuth auth;
    private final String uid;
    String email;
    String password;
    String displayName;
    Uri photoUrl;
    final List<String> providers = new ArrayList<>();

    FirebaseUser(FirebaseAuth auth, String uid, String email) {
        this.auth = auth;
        this.uid = uid;
        this.email = email;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        synchronized (auth) {
            return email;
        }
    }

    public String getDisplayName() {
        synchronized (auth) {
            return displayName;
        }
    }

    public Uri getPhotoUrl() {
        synchronized (auth) {
            return photoUrl;
        }
    }

    public String getProviderId() {
        return "firebase";
    }

    /**
     * Always false, since this stub has no anonymous sign-in. The real library returns true for an
     * account made by signInAnonymously.
     */
    public boolean isAnonymous() {
        return false;
    }

    /** The default FirebaseApp when one was initialized, else null (FirebaseAuth.getInstance(app) takes either). */
    public FirebaseApp getApp() {
        try {
            return FirebaseApp.getInstance();
        } catch (IllegalStateException notInitialized) {
            return null;
        }
    }

    public Task<Void> updateProfile(UserProfileChangeRequest request) {
        synchronized (auth) {
            if (request.displayNameSet) {
                displayName = request.displayName;
            }
            if (request.photoUriSet) {
                photoUrl = request.photoUri;
            }
        }
        return StandInTasks.succeed(null);
    }

    /**
     * Succeeds without asking for a recent sign-in. The service can refuse a stale session with
     * ERROR_REQUIRES_RECENT_LOGIN.
     */
    public Task<Void> updateEmail(String newEmail) {
        if (newEmail == null || newEmail.isEmpty()) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        synchronized (auth) {
            String key = newEmail.trim().toLowerCase();
            if (!key.matches("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")) {
                return StandInTasks.fail(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_EMAIL",
                        FirebaseAuth.MSG_INVALID_EMAIL));
            }
            FirebaseUser other = auth.accounts.get(key);
            if (other != null && other != this) {
                return StandInTasks.fail(new FirebaseAuthUserCollisionException("ERROR_EMAIL_ALREADY_IN_USE",
                        FirebaseAuth.MSG_EMAIL_IN_USE));
            }
            auth.accounts.values().remove(this);
            email = key;
            auth.accounts.put(key, this);
        }
        return StandInTasks.succeed(null);
    }

    /**
     * Like updateEmail, this never fails for a stale sign-in. The service can answer
     * ERROR_REQUIRES_RECENT_LOGIN.
     */
    public Task<Void> updatePassword(String newPassword) {
        if (newPassword == null || newPassword.length() < 6) {
            return StandInTasks.fail(new FirebaseAuthWeakPasswordException("ERROR_WEAK_PASSWORD",
                    FirebaseAuth.MSG_WEAK_PASSWORD, "Password should be at least 6 characters"));
        }
        synchronized (auth) {
            password = newPassword;
            if (!providers.contains(EmailAuthProvider.PROVIDER_ID)) {
                providers.add(EmailAuthProvider.PROVIDER_ID);
            }
        }
        return StandInTasks.succeed(null);
    }

    /** Checks the credential against this account: an email credential needs this account's email and password. */
    public Task<Void> reauthenticate(AuthCredential credential) {
        if (credential instanceof EmailAuthCredential) {
            EmailAuthCredential c = (EmailAuthCredential) credential;
            FirebaseException failure = auth.checkPassword(c.email, c.password);
            if (failure == null && !c.email.trim().equalsIgnoreCase(getEmail())) {
                failure = new FirebaseAuthInvalidUserException("ERROR_USER_MISMATCH",
                        "The supplied credentials do not correspond to the previously signed in user.");
            }
            return failure == null ? StandInTasks.succeed(null) : StandInTasks.fail(failure);
        }
        // Any credential that is not an email credential succeeds unchecked, so a Google token for
        // another account is accepted. The service verifies the credential and gives
        // ERROR_USER_MISMATCH for another user.
        return StandInTasks.succeed(null);
    }
}
