/*
 * Handles the result of a Firebase sign-in. A failed sign-in shows an error message in the error
 * view. A successful one fetches the instance ID token, saves the uid, writes the token under the
 * user's record, and then opens the profile. The profile opens whatever the outcome of that write.
 * Every path that ends, success or failure, dismisses the activity's progress dialog, so the
 * dialog is closed once the flow has finished.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.gartaza.seizario2.R;
import com.gartaza.seizario2.firebase.LoginActivity;

public class LoginCompleteListener implements OnCompleteListener<AuthResult> {
    public final LoginActivity activity;
    public LoginCompleteListener(LoginActivity activity) { this.activity = activity; }

    @Override
    public void onComplete(Task<AuthResult> task) {
        if (task.isSuccessful()) {
            final String userId = activity.auth.getCurrentUser().getUid();
            Task<InstanceIdResult> token = FirebaseInstanceId.getInstance().getInstanceId();
            // These listeners are registered with MAIN_THREAD so their view, toast and dialog
            // calls run on the UI thread.
            token.addOnCompleteListener(TaskExecutors.MAIN_THREAD, new OnCompleteListener<InstanceIdResult>() {
                @Override
                public void onComplete(Task<InstanceIdResult> task) {
                    if (!task.isSuccessful()) {
                        // The toast shows the full exception string, while the error view shows
                        // only the exception message.
                        String errorcode = task.getException().toString();
                        task.getException().getMessage();
                        TextView error = activity.findViewById(R.id.error_message);
                        error.setVisibility(View.VISIBLE);
                        error.setText(task.getException().getMessage());
                        Toast.makeText(activity, "Error : " + errorcode,
                                Toast.LENGTH_SHORT).show();
                        activity.progressDialog.dismiss();
                    } else {
                        String currentToken = task.getResult().getToken();
                        // The uid is kept whether or not the token write succeeds: Profile opens either way.
                        activity.prefsEditor.putString("UserID", userId);
                        activity.prefsEditor.commit();
                        // The token goes into the device_token child of the user's node in
                        // usersCollection. The result of this write only decides which toast
                        // appears.
                        Task<Void> tokenupdate =
                                activity.usersCollection.child(userId)
                                        .child("device_token").setValue((Object) currentToken);
                        tokenupdate.addOnCompleteListener(TaskExecutors.MAIN_THREAD, new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(Task<Void> task) {
                                if (task.isSuccessful()) {
                                    LoginActivity.navigateToProfile(activity);
                                    Toast.makeText(activity, "Log in Successful...", Toast.LENGTH_SHORT).show();
                                    activity.progressDialog.dismiss();
                                } else {
                                    // A failed write still opens the profile, but it shows the
                                    // exception string instead of the success toast.
                                    LoginActivity.navigateToProfile(activity);
                                    String e = task.getException().toString();
                                    Toast.makeText(activity, "Error : " + e, Toast.LENGTH_SHORT).show();
                                    activity.progressDialog.dismiss();
                                }
                            }
                        });
                    }
                }
            });
        } else {
            String errorcode = task.getException().toString();
            TextView error = activity.findViewById(R.id.error_message);
            error.setVisibility(View.VISIBLE);
            errorcode += task.getException().getMessage();
            String errorMessage = "";
            // The whole message text must match exactly. Only these two messages are reworded; any
            // other message is shown unchanged.
            switch (task.getException().getMessage()) {
                case "There is no user record corresponding to this " +
                        "identifier. The user may have been deleted.":
                    errorMessage = "There is no account under that email.";
                    break;
                case "The password is invalid or the user does not " +
                        "have a password.":
                    errorMessage = "The password you entered is invalid";
                    break;
                default: errorMessage = task.getException().getMessage();
            }
            error.setText(errorMessage);

            activity.progressDialog.dismiss();
        }
    }
}
