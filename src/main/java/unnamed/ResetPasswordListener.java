/*
 * Sends a password reset email to the address typed in the dialog when its positive button is
 * pressed.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.gartaza.seizario2.firebase.LoginActivityOnboarding;
import com.google.android.gms.tasks.TaskExecutors;

/** "OK" on LoginActivityOnboarding's reset dialog: sends the reset email; PasswordResetListener shows the outcome. */
public class ResetPasswordListener implements DialogInterface.OnClickListener {
    public final LoginActivityOnboarding activity;
    public final EditText resetMail;

    public ResetPasswordListener(LoginActivityOnboarding activity, EditText resetMail) {
        this.activity = activity;
        this.resetMail = resetMail;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The text is sent exactly as typed; the completion listener runs on the main thread so it
        // can show a toast.
        activity.auth.sendPasswordResetEmail(resetMail.getText().toString())
                .addOnCompleteListener(TaskExecutors.MAIN_THREAD, new PasswordResetListener(activity));
    }
}
