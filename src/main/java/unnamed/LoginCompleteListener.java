package unnamed;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.gartaza.seizario2.R;
import com.gartaza.seizario2.firebase.LoginActivity;

public class LoginCompleteListener implements CompletionListener<AuthResultData> {
    public final LoginActivity activity;
    public LoginCompleteListener(LoginActivity activity) { this.activity = activity; }

    @Override
    public void onComplete(LocationTask<AuthResultData> task) {
        if (task.d()) {
            final String userId = ((s80) activity.auth.f).h.g;
            LocationTask<InstanceIdResult> token = FirebaseInstanceId.i().c();
            token.a(MainExecutor.a, new CompletionListener<InstanceIdResult>() {
                @Override
                public void onComplete(LocationTask<InstanceIdResult> task) {
                    if (!task.d()) {
                        String errorcode = task.a().toString();
                        task.a().getMessage();
                        TextView error = activity.findViewById(R.id.error_message);
                        error.setVisibility(View.VISIBLE);
                        error.setText(task.a().getMessage());
                        Toast.makeText(activity, "Error : " + errorcode,
                                Toast.LENGTH_SHORT).show();
                        activity.progressDialog.dismiss();
                    } else {
                        String currentToken = task.b().a();
                        LocationTask<Void> tokenupdate =
                                activity.usersCollection.a(userId)
                                        .a("device_token").a((Object) currentToken);
                        tokenupdate.a(MainExecutor.a, new CompletionListener<Void>() {
                            @Override
                            public void onComplete(LocationTask<Void> task) {
                                if (task.d()) {
                                    activity.prefsEditor.putString("UserID", ((s80) activity.auth.f).h.g);
                                    activity.prefsEditor.commit();
                                    LoginActivity.navigateToProfile(activity);
                                    Toast.makeText(activity, "Log in Successful...", Toast.LENGTH_SHORT).show();
                                    activity.progressDialog.dismiss();
                                } else {
                                    LoginActivity.navigateToProfile(activity);
                                    String e = task.a().toString();
                                    Toast.makeText(activity, "Error : " + e, Toast.LENGTH_SHORT).show();
                                    activity.progressDialog.dismiss();
                                }
                            }
                        });
                    }
                }
            });
        } else {
            String errorcode = task.a().toString();
            TextView error = activity.findViewById(R.id.error_message);
            error.setVisibility(View.VISIBLE);
            errorcode += task.a().getMessage();
            String errorMessage = "";
            switch (task.a().getMessage()) {
                case "There is no user record corresponding to this " +
                        "identifier. The user may have been deleted.":
                    errorMessage = "There is no account under that email.";
                    break;
                case "The password is invalid or the user does not " +
                        "have a password.":
                    errorMessage = "The password you entered is invalid";
                    break;
                default: errorMessage = task.a().getMessage();
            }
            error.setText(errorMessage);

            activity.progressDialog.dismiss();
        }
    }
}
