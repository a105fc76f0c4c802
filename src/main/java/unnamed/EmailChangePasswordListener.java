/*
 * The two Firebase calls are chained, and updateEmail starts only inside the success callback of
 * reauthenticate. Each task reports failure through its own LoginFailureListener. All callbacks
 * run on the main thread so the toast and finish can touch the UI.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.gartaza.seizario2.firebase.AccountSettingsActivity;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.auth.EmailAuthProvider;
import com.google.firebase.auth.FirebaseUser;

/**
 * "OK" on AccountSettingsActivity's password prompt: the user signs in again with the current email
 * and the typed password, then the email is changed to the one in the email field and the screen
 * closes. A failure of either step is shown by LoginFailureListener.
 */
public class EmailChangePasswordListener implements DialogInterface.OnClickListener {
    public final AccountSettingsActivity activity;
    public final EditText passwordField;

    public EmailChangePasswordListener(AccountSettingsActivity activity, EditText passwordField) {
        this.activity = activity;
        this.passwordField = passwordField;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both values are read when OK is tapped, so the email field's content at that moment
        // becomes the new address.
        final FirebaseUser user = activity.currentUser;
        final String newEmail = activity.emailField.getText().toString();
        String password = passwordField.getText().toString();
        // An empty password stops here, before any call to Firebase.
        if (password.isEmpty()) {
            Toast.makeText(activity, "Enter your password to change the email.", Toast.LENGTH_LONG).show();
            return;
        }
        // The credential pairs the account's current email with the typed password; user.getEmail
        // still holds the old address at this point.
        user.reauthenticate(EmailAuthProvider.getCredential(user.getEmail(), password))
                .addOnSuccessListener(TaskExecutors.MAIN_THREAD, new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unused) {
                        user.updateEmail(newEmail)
                                .addOnSuccessListener(TaskExecutors.MAIN_THREAD, new OnSuccessListener<Void>() {
                                    @Override
                                    public void onSuccess(Void done) {
                                        Toast.makeText(activity, "Email updated", Toast.LENGTH_SHORT).show();
                                        // Runs only after the new email is accepted; on failure
                                        // the screen stays open.
                                        activity.finish();
                                    }
                                })
                                .addOnFailureListener(TaskExecutors.MAIN_THREAD, new LoginFailureListener(activity));
                    }
                })
                .addOnFailureListener(TaskExecutors.MAIN_THREAD, new LoginFailureListener(activity));
    }
}
