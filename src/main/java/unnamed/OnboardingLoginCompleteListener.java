/*
 * Handles the end of an email sign-in on the onboarding login screen. On success it logs an
 * analytics event, stores the user id in preferences and starts loading the journal, medicines and
 * user info. It then asks Firebase Instance ID for the device token. Only when that token arrives
 * is it written under the user's node and the user sent home. Every exit path dismisses the
 * activity's progress dialog, and each failure shows the error text view with a readable message.
 */
package unnamed;

import android.os.Bundle;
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
import com.gartaza.seizario2.firebase.LoginActivityOnboarding;

public class OnboardingLoginCompleteListener implements OnCompleteListener<AuthResult> {
    /**
     * The screen whose auth, prefsEditor, progressDialog, firestoreCollection and loaders this
     * listener drives; set once in the constructor.
     */
    public final LoginActivityOnboarding activity;

    @Override
    public void onComplete(Task<AuthResult> task) {
        if (task.isSuccessful()) {
            Bundle params = new Bundle();
            // An empty Bundle, so the event is logged with no parameters.
            activity.firebaseAnalytics.logEvent("login_account", params);

            // Read only after success, when auth holds the signed-in user; the final local is
            // captured by the token listener below.
            final String userId = activity.auth.getCurrentUser().getUid();
            activity.prefsEditor.putString("UserID", userId);
            // commit writes synchronously, so the id is stored before the three loads start.
            activity.prefsEditor.commit();

            activity.loadJournal(userId);
            activity.loadMedicines(userId);
            activity.loadUserInfo(userId);

            final Task<InstanceIdResult> tokenTask = FirebaseInstanceId.getInstance().getInstanceId();
            OnCompleteListener<InstanceIdResult> tokenListener = new OnCompleteListener<InstanceIdResult>() {
                @Override
                public void onComplete(Task<InstanceIdResult> task) {
                    if (!task.isSuccessful()) {
                        String msg = task.getException().toString();
                        String ls = task.getException().getMessage();
                        TextView errorView = activity.findViewById(R.id.error_message);
                        errorView.setVisibility(View.VISIBLE);
                        errorView.setText(task.getException().getMessage());
                        Toast.makeText(activity.context,"Error : " +msg,Toast.LENGTH_SHORT).show();
                        activity.progressDialog.dismiss();
                        return;
                    }
                    String token = task.getResult().getToken();
                    // Stored under the same user id the loads above use, in the child
                    // device_token.
                    activity.firestoreCollection.child(userId).child("device_token").setValue(token);
                    activity.goToHome();
                    Toast.makeText(activity.context,"Log in Successful",Toast.LENGTH_SHORT).show();
                    activity.progressDialog.dismiss();
                    // Set only when both sign-in and the token lookup succeed; a token failure
                    // leaves this flag as it was.
                    activity.prefsEditor.putBoolean("FirstAccountSuccess", true);
                    activity.prefsEditor.commit();
                }
            };
            // The main-thread executor lets the callback above touch views and show toasts.
            tokenTask.addOnCompleteListener(TaskExecutors.MAIN_THREAD, tokenListener);
        } else {
            String msg = task.getException().toString();
            String ls = task.getException().getMessage();

            TextView errorView = activity.findViewById(R.id.error_message);
            errorView.setVisibility(View.VISIBLE);
            // Known Firebase messages are matched exactly and replaced with short text: the
            // no-user-record message becomes "There is no account under that email.", both network
            // messages become one internet prompt, and any other message is shown unchanged.
            switch (task.getException().getMessage()) {
                case "There is no user record corresponding to this identifier. The user may have been deleted.":
                    errorView.setText("There is no account under that email.");
                    break;
                case "The password is invalid or the user does not have a password.":
                    errorView.setText("The password you entered is invalid");
                    break;
                case "An internal error has occurred. [ Unable to resolve host \"www.googleapis.com\":No address associated with hostname ]":
                case "An internal error has occurred. [ Chain validation failed ]":
                    errorView.setText("Connect to internet to proceed");
                    break;
                default:
                    errorView.setText(task.getException().getMessage());

            }
            activity.progressDialog.dismiss();
        }
    }

    public OnboardingLoginCompleteListener(LoginActivityOnboarding loginActivity) {
        activity = loginActivity;
    }
}
