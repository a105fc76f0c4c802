/*
 * Shows a failed sign-in as a long toast on the settings activity, swapping two known error
 * messages for shorter wording and passing any other message through unchanged.
 */
package unnamed;

import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;

import com.gartaza.seizario2.firebase.AccountSettingsActivity;

public class LoginFailureListener implements OnFailureListener {

    /**
     * Supplies the application context for the toast.
     */
    public final AccountSettingsActivity activity;

    public LoginFailureListener(AccountSettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public void onFailure(Exception e) {
        e.getMessage();

        // Replace known sign-in error messages with friendlier text
        String err_msg;
        // Needs a non-null message, since switching on a null String throws NullPointerException.
        switch(e.getMessage()){
            case "There is no user record corresponding to this identifier. The user may have been deleted.":
                err_msg = "There is no account under that email.";
                break;
            case "The password is invalid or the user does not have a password.":
                err_msg = "The password you entered is invalid.";
                break;
            // Unmatched text is shown as is.
            default:
                err_msg = e.getMessage();
        }
        Toast toast = Toast.makeText(activity.getApplicationContext(), err_msg, Toast.LENGTH_LONG);
        toast.show();

        e.getMessage();
    }

}
