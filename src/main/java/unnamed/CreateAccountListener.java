/*
 * Runs with the result of creating the account. On success it records the uid and writes the
 * device's data. It then asks for the instance id token asynchronously. Only in that second
 * callback does it store the token, set FirstAccountSuccess and call finishOnboarding. The
 * progress dialog is dismissed on every exit, both failure branches included.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.gartaza.seizario2.R;
import com.gartaza.seizario2.firebase.RegisterUserAccountOnboarding;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

/**
 * The account made on RegisterUserAccountOnboarding, as RegisterAccountListener does for
 * RegisterUserAccount: the uid is kept as UserID, the user's node is made in the Realtime Database,
 * the device's journal and medicines are uploaded and the UserInfo document made; once the device
 * token is stored under the node, onboarding ends on Home. A failure is shown in the form.
 */
public class CreateAccountListener implements OnCompleteListener<AuthResult> {
    public final RegisterUserAccountOnboarding activity;

    public CreateAccountListener(RegisterUserAccountOnboarding activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<AuthResult> task) {
        if (!task.isSuccessful()) {
            TextView errorMessage = activity.findViewById(R.id.error_message);
            errorMessage.setVisibility(View.VISIBLE);
            // The auth error's own message is shown in the form's error_message view.
            errorMessage.setText(task.getException().getMessage());
            activity.progressDialog.dismiss();
            return;
        }
        Bundle params = new Bundle();
        activity.analytics.logEvent("created_account_onbarding", params);
        // Both events are logged with the same empty bundle: the onboarding one and the general
        // account-creation one.
        activity.analytics.logEvent("created_account", params);
        activity.userId = activity.firebaseAuth.getCurrentUser().getUid();
        activity.prefsEditor.putString("UserID", activity.userId);
        // commit writes synchronously, so UserID is stored before the steps below run.
        activity.prefsEditor.commit();
        // The empty value creates Users/<uid>; its device_token child is added later, once the
        // token arrives.
        activity.userRecords.child("Users").child(activity.userId).setValue("");
        activity.writeJournal();
        activity.writeMedicine();
        activity.createUserInfo(activity.firebaseAuth.getCurrentUser().getEmail());
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(TaskExecutors.MAIN_THREAD, new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> tokenTask) {
                        // Without a token the account stays created, but onboarding does not
                        // finish and the user stays on this screen.
                        if (!tokenTask.isSuccessful()) {
                            Toast.makeText(activity, "Error : " + tokenTask.getException(), Toast.LENGTH_SHORT).show();
                            activity.progressDialog.dismiss();
                            return;
                        }
                        activity.userRecords.child("Users").child(activity.userId).child("device_token")
                                .setValue(tokenTask.getResult().getToken());
                        Toast.makeText(activity, "Account Created Successfully...", Toast.LENGTH_SHORT).show();
                        activity.progressDialog.dismiss();
                        // Set only on the path that reached the token write, just before
                        // onboarding ends.
                        activity.prefsEditor.putBoolean("FirstAccountSuccess", true);
                        activity.prefsEditor.commit();
                        activity.finishOnboarding();
                    }
                });
    }
}
