/*
 * Shows the outcome of a password-reset request as a toast on the onboarding activity. A failure's
 * message text is matched exactly to a small code, and that code picks friendlier text; unmatched
 * messages are shown as they are.
 */
package unnamed;

import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.gartaza.seizario2.firebase.LoginActivityOnboarding;

public class PasswordResetListener implements OnCompleteListener<Void>{
    public final LoginActivityOnboarding activity;

    @Override
    public void onComplete(Task<Void> task) {
        // Success needs no detail beyond confirming that the email went out.
        if(task.isSuccessful()){
            Toast.makeText(activity.getApplicationContext(), "Email Sent", Toast.LENGTH_LONG).show();
        }
        else {
            String message = task.getException().getMessage();
            String toastMsg = "";
            int m = -1;
            // Matching is on the whole message string, so any change in wording falls through with
            // m left at -1.
            switch(message) {
                case "There is no user record corresponding to this identifier. The user may have been deleted.":
                    m = 0;
                    break;
                case "The password is invalid or the user does not have a password.":
                    m = 1;
                    break;
                case "An internal error has occurred. [ Unable to resolve host \"www.googleapis.com\":No address associated with hostname ]":
                    m = 2;
                    break;
                case "An internal error has occurred. [ Chain validation failed ]":
                    m = 3;
            }

            switch(m) {
                case 0:
                    toastMsg = "There is no account under that email.";
                    break;
                case 1:
                    toastMsg = "The password you entered is invalid";
                    break;
                // An unresolvable host and a failed certificate chain both point the user to the
                // network.
                case 2:
                case 3:
                    toastMsg = "Connect to internet to proceed";
                    break;
                default:
                    // For m = -1 the raw exception message is shown.
                    toastMsg = task.getException().getMessage();
            }
            Toast.makeText(activity.getApplicationContext(), toastMsg, Toast.LENGTH_LONG).show();
            task.getException().getMessage();
        }
    }
    public PasswordResetListener(LoginActivityOnboarding loginActivityOnboarding) {
    activity = loginActivityOnboarding;
    }
}
