/*
 * Runs only after the new UserInfo document is added successfully. Its generated id is committed
 * synchronously, so later settings writes can find the document.
 */
package unnamed;

import com.gartaza.seizario2.firebase.LoginActivityOnboarding;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentReference;

/** The new account's UserInfo document was made: its id is kept as "settingsDocRef", the document settings are written to. */
public class UserInfoSavedListener implements OnSuccessListener<DocumentReference> {
    public final LoginActivityOnboarding activity;

    public UserInfoSavedListener(LoginActivityOnboarding activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(DocumentReference documentReference) {
        activity.prefsEditor.putString("settingsDocRef", documentReference.getId());
        activity.prefsEditor.commit();
    }
}
