/*
 * Turns the result of a password-reset email request into one long toast on the login screen.
 */
package unnamed;

import android.widget.Toast;

import com.gartaza.seizario2.firebase.LoginActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/** The outcome of LoginActivity's password reset: "Email Sent", or the failure in plain words. */
public class ResetEmailCompleteListener implements OnCompleteListener<Void> {
    public final LoginActivity activity;

    public ResetEmailCompleteListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<Void> task) {
        if (task.isSuccessful()) {
            Toast.makeText(activity.getApplicationContext(), "Email Sent", Toast.LENGTH_LONG).show();
            return;
        }
        // Reached only on failure, where the task carries an exception whose message picks the
        // text.
        String message = task.getException().getMessage();
        String toastMsg;
        // Exact message matches map to plainer text; the two network messages share one prompt,
        // and any message not listed is shown as it is.
        switch (message) {
            case "There is no user record corresponding to this identifier. The user may have been deleted.":
                toastMsg = "There is no account under that email.";
                break;
            case "An internal error has occurred. [ Unable to resolve host \"www.googleapis.com\":No address associated with hostname ]":
            case "An internal error has occurred. [ Chain validation failed ]":
                toastMsg = "Connect to internet to proceed";
                break;
            default:
                toastMsg = message;
        }
        // One toast per outcome, always LENGTH_LONG, using the application context.
        Toast.makeText(activity.getApplicationContext(), toastMsg, Toast.LENGTH_LONG).show();
    }
}
