/*
 * After a document is added, stores its id in activity.userPassword and saves that id under
 * "settingsDocRef" through the activity's preferences editor.
 */
package unnamed;

import com.gartaza.seizario2.firebase.LoginActivity;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentReference;

public class SettingsRefListener implements OnSuccessListener<DocumentReference> {
    @Override
    public void onSuccess(DocumentReference result) {
        String UID = result.getId();
        activity.userPassword = result.getId();
        activity.prefsEditor.putString("settingsDocRef", activity.userPassword);
        // The value passed to putString is only saved once commit runs.
        activity.prefsEditor.commit();


    }

    public final LoginActivity activity;
    public SettingsRefListener(LoginActivity activity) {
        this.activity = activity;
    }
}
