/*
 * Orders the Google sign-in steps on RegisterUserAccount. The preferences are committed first,
 * then one UserInfo query chooses between the activity's upload helpers (syncJournal,
 * syncMedicine, saveUserInfo) and three fetch listeners. Those listeners are fed with the
 * activity's preferences, medicine store and level arrays. Every Firestore callback runs on the
 * main thread.
 */
package unnamed;

import android.util.Log;
import android.widget.Toast;

import com.gartaza.seizario2.firebase.RegisterUserAccount;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.QuerySnapshot;

/**
 * The Firebase sign-in with a Google account on RegisterUserAccount. The user's UserInfo documents
 * tell a new account from a returning one: a new account gets the device's journal and medicines
 * uploaded and its UserInfo document made; a returning one's journal, medicines and settings come
 * down to the device. Either way the uid is kept as UserID, the sign-in method
 * as authWithGoogle, and the profile opens.
 */
public class GoogleSignInListener implements OnCompleteListener<AuthResult> {
    public final RegisterUserAccount activity;

    public GoogleSignInListener(RegisterUserAccount activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<AuthResult> task) {
        // A failed sign-in returns before userId or any preference is touched.
        if (!task.isSuccessful()) {
            Log.w("StoreMessage", "signInWithCredential:failure", task.getException());
            Toast.makeText(activity.getApplicationContext(), "Authentication Failed.", Toast.LENGTH_SHORT).show();
            return;
        }
        final FirebaseUser user = activity.auth.getCurrentUser();
        // userId and the UserID preference are set before the query starts, so they are in place
        // even if the query fails.
        activity.userId = user.getUid();
        activity.preferencesEditor.putString("UserID", user.getUid());
        activity.preferencesEditor.putBoolean("authWithGoogle", true);
        // commit writes synchronously, so both values are saved before the Firestore call is made.
        activity.preferencesEditor.commit();
        activity.firestore.collection("Users").document(user.getUid()).collection("UserInfo").get()
                .addOnCompleteListener(TaskExecutors.MAIN_THREAD, new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> infoTask) {
                        // An empty result from a successful query marks a new account, and a
                        // failed query matches neither branch.
                        if (infoTask.isSuccessful() && infoTask.getResult().isEmpty()) {
                            activity.syncJournal();
                            activity.syncMedicine();
                            activity.saveUserInfo(user.getEmail());
                        } else if (infoTask.isSuccessful()) {
                            activity.firestore.collection("Users").document(user.getUid()).collection("Journal").get()
                                    .addOnCompleteListener(TaskExecutors.MAIN_THREAD, new JournalFetchListener(activity));
                            activity.firestore.collection("Users").document(user.getUid()).collection("Medicine").get()
                                    .addOnCompleteListener(TaskExecutors.MAIN_THREAD, new MedicineFirestoreListener(activity,
                                            activity.preferences, activity.preferencesEditor, activity.medicineStore));
                            // UserInfo is fetched a second time, this time to be read by
                            // UserInfoFetchListener with the activity's editor and level arrays.
                            activity.firestore.collection("Users").document(user.getUid()).collection("UserInfo").get()
                                    .addOnCompleteListener(TaskExecutors.MAIN_THREAD, new UserInfoFetchListener(activity.preferencesEditor,
                                            activity.lowIntensityLevels, activity.highIntensityLevels, activity.frequencyLevels));
                        }
                        // Runs in every case, including a failed query, and does not wait for the
                        // uploads or fetches started above.
                        RegisterUserAccount.openProfileScreen(activity);
                    }
                });
    }
}
