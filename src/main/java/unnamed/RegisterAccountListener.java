package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.gartaza.seizario2.R;
import com.gartaza.seizario2.firebase.RegisterUserAccount;

/**
 * On success this stores the new uid, creates the user node, syncs data, then fetches the instance
 * token before opening the profile screen. On failure it shows the error inline.
 */
public class RegisterAccountListener implements CompletionListener<AuthResultData> {
    public final RegisterUserAccount account;

    @Override
    public void onComplete(LocationTask<AuthResultData> task) {
        if (task.isSuccessful()) {
            Bundle bundle = new Bundle();
            account.analytics.logEvent("created_account", bundle);
            // userId is set first because the user node, both syncs and the token callback read
            // account.userId.
            String uid = (account.userId = ((AuthUserImpl)account.auth.currentUser).userInfo.uid);
            account.preferencesEditor.putString("UserID", uid);
            account.preferencesEditor.commit();
            String currentUid = ((AuthUserImpl)account.auth.currentUser).userInfo.uid;
            String email = ((AuthUserImpl)account.auth.currentUser).userInfo.email;
            account.remoteConfig.child("Users").child(account.userId).setValue("");
            account.syncJournal();
            account.syncMedicine();
            account.saveUserInfo(((AuthUserImpl)account.auth.currentUser).userInfo.email);
            LocationTask<TokenResult> tokenTask = FirebaseInstanceId.getInstance().getInstanceId();
            CompletionListener<TokenResult> tokenListener = new CompletionListener<TokenResult>() {
                @Override
                public void onComplete(LocationTask<TokenResult> tokenResultTask) {
                    // If the token fetch fails, the dialog is dismissed and the profile screen
                    // never opens, though the account already exists.
                    if (!tokenResultTask.isSuccessful()) {
                        tokenResultTask.getException().toString();
                        tokenResultTask.getException().getMessage();
                        Toast.makeText(account, "Error : " + tokenResultTask.getException().toString(), 0).show();
                        account.progressDialog.dismiss();
                        return;
                    }
                    String token = tokenResultTask.getResult().getToken();
                    account.remoteConfig.child("Users").child(account.userId).child("device_token").setValue(token);
                    RegisterUserAccount.openProfileScreen(account);
                    Toast.makeText(account, "Account Created Successfully...", 0).show();
                    account.progressDialog.dismiss();
                    // FirstAccountSuccess is written only after the token has been saved.
                    account.preferencesEditor.putBoolean("FirstAccountSuccess", true);
                    account.preferencesEditor.commit();
                }
            };
            ((LocationTaskImpl<TokenResult>)tokenTask).addOnCompleteListener(MessageRetriever.EXECUTOR, tokenListener);
            return;
        }

        task.getException().toString();
        task.getException().getMessage();
        // The exception message is shown in the form's error view before the dialog closes.
        TextView errorMessage = account.findViewById(R.id.error_message);
        errorMessage.setVisibility(View.VISIBLE);
        errorMessage.setText(task.getException().getMessage());
        account.progressDialog.dismiss();
    }

    public RegisterAccountListener(RegisterUserAccount registerUserAccount) {
        this.account = registerUserAccount;
    }
}
