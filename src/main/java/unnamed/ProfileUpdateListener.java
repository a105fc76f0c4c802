/*
 * Reacts to the end of a profile update started in account settings, copying the saved name into
 * the Realtime Database only when the update succeeded.
 */
package unnamed;

import android.widget.Toast;

import com.gartaza.seizario2.firebase.AccountSettingsActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;
import java.util.Map;

/**
 * The outcome of saving the user's name in AccountSettingsActivity: a toast. The name saved there
 * is the one the contact, request and chat lists read from the user's node, with a status beside
 * it, so it is written there too.
 */
public class ProfileUpdateListener implements OnCompleteListener<Void> {
    public final AccountSettingsActivity activity;

    public ProfileUpdateListener(AccountSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<Void> task) {
        if (task.isSuccessful()) {
            Map<String, Object> profile = new HashMap<>();
            // Read from currentUser after success, so it holds the display name just saved.
            profile.put("name", activity.currentUser.getDisplayName());
            // The status is reset to an empty string on every successful save.
            profile.put("status", "");
            // updateChildren writes only these two keys, leaving the user node's other children as
            // they are.
            FirebaseDatabase.getInstance().getReference().child("Users")
                    .child(activity.currentUser.getUid()).updateChildren(profile);
            Toast.makeText(activity.getApplicationContext(), "Profile updated", Toast.LENGTH_SHORT).show();
        } else {
            // On failure only the exception message is shown, for longer, and nothing is written
            // to the database.
            Toast.makeText(activity.getApplicationContext(), task.getException().getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
