/*
 * Handles the result of a Firebase account-creation task for the registration screen held in
 * account. On success it records the new user id, seeds the user's database node, syncs data and
 * then fetches the device token asynchronously, finishing the flow in that token callback. On
 * failure it shows the error inline on the screen. Every path ends by dismissing the account's
 * progress dialog.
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
import com.gartaza.seizario2.firebase.RegisterUserAccount;

public class RegisterAccountListener implements OnCompleteListener<AuthResult> {
    public final RegisterUserAccount account;

    @Override
    public void onComplete(Task<AuthResult> task) {
        if (task.isSuccessful()) {
            Bundle bundle = new Bundle();
            account.analytics.logEvent("created_account", bundle);
            // Assigns account.userId before the database writes below and in the token callback,
            // since both build the path Users/<userId> from it.
            String uid = (account.userId = account.auth.getCurrentUser().getUid());
            account.preferencesEditor.putString("UserID", uid);
            // commit() writes the preferences synchronously rather than in the background.
            account.preferencesEditor.commit();
            String currentUid = account.auth.getCurrentUser().getUid();
            String email = account.auth.getCurrentUser().getEmail();
            account.remoteConfig.child("Users").child(account.userId).setValue("");
            account.syncJournal();
            account.syncMedicine();
            account.saveUserInfo(account.auth.getCurrentUser().getEmail());
            Task<InstanceIdResult> tokenTask = FirebaseInstanceId.getInstance().getInstanceId();
            OnCompleteListener<InstanceIdResult> tokenListener = new OnCompleteListener<InstanceIdResult>() {
                @Override
                public void onComplete(Task<InstanceIdResult> tokenResultTask) {
                    // Token failure: the account already exists, so only an error Toast is shown
                    // and the dialog closed; device_token and FirstAccountSuccess stay unset and
                    // the profile screen is not opened.
                    if (!tokenResultTask.isSuccessful()) {
                        tokenResultTask.getException().toString();
                        tokenResultTask.getException().getMessage();
                        Toast.makeText(account, "Error : " + tokenResultTask.getException().toString(), Toast.LENGTH_SHORT).show();
                        account.progressDialog.dismiss();
                        return;
                    }
                    String token = tokenResultTask.getResult().getToken();
                    account.remoteConfig.child("Users").child(account.userId).child("device_token").setValue(token);
                    RegisterUserAccount.openProfileScreen(account);
                    Toast.makeText(account, "Account Created Successfully...", Toast.LENGTH_SHORT).show();
                    account.progressDialog.dismiss();
                    // FirstAccountSuccess is set only after the token has been stored and the
                    // profile screen opened.
                    account.preferencesEditor.putBoolean("FirstAccountSuccess", true);
                    account.preferencesEditor.commit();
                }
            };
            // The listener runs on the main thread because it shows Toasts and dismisses the
            // progress dialog; returning here leaves those final steps to it.
            tokenTask.addOnCompleteListener(TaskExecutors.MAIN_THREAD, tokenListener);
            return;
        }

        task.getException().toString();
        task.getException().getMessage();
        // Authentication failed: the exception message is shown in the error_message view, which
        // is made visible.
        TextView errorMessage = account.findViewById(R.id.error_message);
        errorMessage.setVisibility(View.VISIBLE);
        errorMessage.setText(task.getException().getMessage());
        account.progressDialog.dismiss();
    }

    public RegisterAccountListener(RegisterUserAccount registerUserAccount) {
        this.account = registerUserAccount;
    }
}
