package unnamed;

import android.widget.Toast;

import com.gartaza.seizario2.firebase.AccountSettingsActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/** The outcome of saving the user's name in AccountSettingsActivity: a toast. */
public class ProfileUpdateListener implements OnCompleteListener<Void> {
    public final AccountSettingsActivity activity;

    public ProfileUpdateListener(AccountSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<Void> task) {
        if (task.isSuccessful()) {
            Toast.makeText(activity.getApplicationContext(), "Profile updated", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity.getApplicationContext(), task.getException().getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
