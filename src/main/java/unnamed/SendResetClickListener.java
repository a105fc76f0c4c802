package unnamed;

import android.view.View;
import android.widget.EditText;

import com.gartaza.seizario2.firebase.LoginActivity;
import com.google.android.gms.tasks.TaskExecutors;

/**
 * On click, asks the login activity's auth object to send a password-reset email to the text in
 * emailField, untrimmed. Completion is handed to ResetEmailCompleteListener on the main thread.
 */
public class SendResetClickListener implements View.OnClickListener {
    public final LoginActivity activity;
    public final EditText emailField;

    public SendResetClickListener(LoginActivity activity, EditText emailField) {
        this.activity = activity;
        this.emailField = emailField;
    }

    @Override
    public void onClick(View v) {
        // The field is read at click time, so edits made after construction are used.
        activity
                .auth
                .sendPasswordResetEmail(emailField.getText().toString())
                .addOnCompleteListener(TaskExecutors.MAIN_THREAD, new ResetEmailCompleteListener(activity));
    }
}
