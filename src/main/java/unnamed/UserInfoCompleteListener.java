/*
 * A failed task or a null result changes nothing. Otherwise each returned document's id is written
 * under the same key, so with several documents the last one in the result wins. One commit at the
 * end stores it.
 */
package unnamed;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.gartaza.seizario2.HomeActivity;

/**
 * The user's UserInfo documents, read while the medicines are rescheduled: the id of the settings
 * document is kept as "settingsDocRef", the document Configure writes the sensitivities to.
 */
public class UserInfoCompleteListener implements OnCompleteListener<QuerySnapshot> {
    public final HomeActivity activity;
    public final String userId;

    public UserInfoCompleteListener(HomeActivity activity, String userId) {
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    public void onComplete(Task<QuerySnapshot> task) {
        if (!task.isSuccessful() || task.getResult() == null) {
            return;
        }
        for (QueryDocumentSnapshot document : task.getResult()) {
            // If there are no documents, the loop writes nothing and the commit stores no change.
            activity.prefsEditor.putString("settingsDocRef", document.getId());
        }
        activity.prefsEditor.commit();
    }
}
