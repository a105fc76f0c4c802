/*
 * Receives the Google sign-out result started from AccountSettingsActivity and writes one debug
 * line saying whether it was done or failed.
 */
package unnamed;

import android.util.Log;

import com.gartaza.seizario2.firebase.AccountSettingsActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/** The end of the Google session at logout; nothing waits for it, so it is only logged. */
public class GoogleSignOutListener implements OnCompleteListener<Void> {
    public final AccountSettingsActivity activity;

    public GoogleSignOutListener(AccountSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<Void> task) {
        // Logged under the AccountSettings tag; a failed sign-out is not retried or shown to the
        // user.
        Log.d("AccountSettings", "Google sign-out " + (task.isSuccessful() ? "done" : "failed"));
    }
}
