/* Stand-in for Firebase Authentication (com.google.firebase:firebase-auth is not served): a sign-in
 * service held in memory for the app's process. Accounts are made by email and password or by a
 * Google ID token; tasks are real gms Tasks completing later on the main looper; failures carry the
 * service's error codes and message texts. */
package com.google.firebase.auth;

import com.google.firebase.StandInTasks;

import android.util.Base64;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;
import org.json.JSONObject;

public class FirebaseAuth {
    static final String MSG_USER_NOT_FOUND =
            "There is no user record corresponding to this identifier. The user may have been deleted.";
    static final String MSG_WRONG_PASSWORD = "The password is invalid or the user does not have a password.";
    static final String MSG_EMAIL_IN_USE = "The email address is already in use by another account.";
    static final String MSG_INVALID_EMAIL = "The email address is badly formatted.";
    static final String MSG_WEAK_PASSWORD = "The given password is invalid. [ Password should be at least 6 characters ]";
    static final String MSG_BAD_CREDENTIAL = "The supplied auth credential is malformed or has expired.";

    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    private static FirebaseAuth instance;

    /** Accounts by lower-cased email; Google-only accounts without an email by their token's subject. */
    final Map<String, FirebaseUser> accounts = new HashMap<>();
    /**
     * The signed-in user lives only in this field and is lost when the process ends. The real
     * library restores the last signed-in user on the next start.
     */
    private FirebaseUser currentUser;
    private final CopyOnWriteArrayList<AuthStateListener> stateListeners = new CopyOnWriteArrayList<>();

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    FirebaseAuth() {}

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    /**
     * The app argument is ignored, so every app shares one account store and one signed-in user.
     * The real library keeps a separate FirebaseAuth for each FirebaseApp.
     */
    public static FirebaseAuth getInstance(FirebaseApp app) {
        return getInstance();
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized String getUid() {
        return currentUser == null ? null : currentUser.getUid();
    }

    public void addAuthStateListener(AuthStateListener listener) {
        stateListeners.add(listener);
        StandInTasks.post(() -> listener.onAuthStateChanged(this));
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        stateListeners.remove(listener);
    }

    public void signOut() {
        setCurrentUser(null);
    }

    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        requireNonEmpty(email);
        requireNonEmpty(password);
        if (!EMAIL.matcher(email.trim()).matches()) {
            return StandInTasks.fail(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_EMAIL", MSG_INVALID_EMAIL));
        }
        if (password.length() < 6) {
            return StandInTasks.fail(new FirebaseAuthWeakPasswordException("ERROR_WEAK_PASSWORD", MSG_WEAK_PASSWORD,
                    "Password should be at least 6 characters"));
        }
        String key = email.trim().toLowerCase();
        if (accounts.containsKey(key)) {
            return StandInTasks.fail(new FirebaseAuthUserCollisionException("ERROR_EMAIL_ALREADY_IN_USE", MSG_EMAIL_IN_USE));
        }
        FirebaseUser user = new FirebaseUser(this, newUid(), key);
        user.password = password;
        user.providers.add(EmailAuthProvider.PROVIDER_ID);
        accounts.put(key, user);
        return signedIn(user);
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        requireNonEmpty(email);
        requireNonEmpty(password);
        FirebaseException failure = checkPassword(email, password);
        if (failure != null) {
            return StandInTasks.fail(failure);
        }
        return signedIn(accounts.get(email.trim().toLowerCase()));
    }

    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (credential instanceof EmailAuthCredential) {
            EmailAuthCredential c = (EmailAuthCredential) credential;
            return signInWithEmailAndPassword(c.email, c.password);
        }
        GoogleAuthCredential google = (GoogleAuthCredential) credential;
        if (google.idToken == null || google.idToken.isEmpty()) {
            return StandInTasks.fail(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_CREDENTIAL", MSG_BAD_CREDENTIAL));
        }
        // The token's signature, issuer, audience and expiry are never checked, and its claims are
        // taken as they stand. The service rejects a Google ID token it cannot verify.
        String[] identity = googleIdentity(google.idToken);
        String key = identity[1] != null ? identity[1].toLowerCase() : "google:" + identity[0];
        FirebaseUser user = accounts.get(key);
        if (user == null) {
            user = new FirebaseUser(this, newUid(), identity[1] == null ? null : key);
            user.displayName = identity[2];
            accounts.put(key, user);
        }
        if (!user.providers.contains(GoogleAuthProvider.PROVIDER_ID)) {
            user.providers.add(GoogleAuthProvider.PROVIDER_ID);
        }
        return signedIn(user);
    }

    /**
     * No email is sent; the task only reports whether an account has this email. The service mails
     * a password reset link.
     */
    public synchronized Task<Void> sendPasswordResetEmail(String email) {
        requireNonEmpty(email);
        if (!EMAIL.matcher(email.trim()).matches()) {
            return StandInTasks.fail(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_EMAIL", MSG_INVALID_EMAIL));
        }
        if (!accounts.containsKey(email.trim().toLowerCase())) {
            return StandInTasks.fail(new FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", MSG_USER_NOT_FOUND));
        }
        return StandInTasks.succeed(null);
    }

    /** null when the email and password match an account, else the failure the service gives. */
    synchronized FirebaseException checkPassword(String email, String password) {
        if (!EMAIL.matcher(email.trim()).matches()) {
            return new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_EMAIL", MSG_INVALID_EMAIL);
        }
        FirebaseUser user = accounts.get(email.trim().toLowerCase());
        if (user == null) {
            return new FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", MSG_USER_NOT_FOUND);
        }
        if (user.password == null || !user.password.equals(password)) {
            return new FirebaseAuthInvalidCredentialsException("ERROR_WRONG_PASSWORD", MSG_WRONG_PASSWORD);
        }
        return null;
    }

    private Task<AuthResult> signedIn(final FirebaseUser user) {
        setCurrentUser(user);
        return StandInTasks.succeed(new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }
        });
    }

    private void setCurrentUser(FirebaseUser user) {
        boolean changed;
        synchronized (this) {
            changed = currentUser != user;
            currentUser = user;
        }
        if (changed) {
            for (AuthStateListener l : stateListeners) {
                StandInTasks.post(() -> l.onAuthStateChanged(this));
            }
        }
    }

    static String newUid() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 28);
    }

    private static void requireNonEmpty(String s) {
        if (s == null || s.isEmpty()) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
    }

    /** {subject, email, name} of a Google ID token: a JWT's payload claims, or the whole token as subject. */
    private static String[] googleIdentity(String idToken) {
        String[] parts = idToken.split("\\.");
        if (parts.length == 3) {
            try {
                JSONObject claims = new JSONObject(new String(
                        Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP), "UTF-8"));
                return new String[] {claims.optString("sub", idToken),
                        claims.has("email") ? claims.getString("email") : null,
                        claims.has("name") ? claims.getString("name") : null};
            } catch (Exception ignored) {
                // not a JWT: fall through
            }
        }
        // A token that is not a JWT is still accepted. It is used whole as the subject, and as the
        // email when it looks like one. The service would refuse such a token.
        return new String[] {idToken, EMAIL.matcher(idToken).matches() ? idToken : null, null};
    }
}
