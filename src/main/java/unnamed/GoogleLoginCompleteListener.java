/*
 * Handles a Firebase sign-in from LoginActivity by chaining Firestore calls whose listeners all
 * run on the main thread. On success it queries the user's UserInfo subcollection, stores the uid
 * as userEmail and UserID, and opens ProfileActivity right away. When the query returns with no
 * documents, HomeActivity's journal and medicine lists are uploaded through CloudUploadListener
 * and a new UserInfo document is written, with SettingsRefListener handling success. When
 * documents exist, JournalFetchListener, MedicineFirestoreListener and UserInfoFetchListener each
 * receive one fetch. The activity's auth, firestore, prefs, prefsEditor and userEmail are shared
 * by the outer callback and the inner one.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.gartaza.seizario2.HomeActivity;
import com.gartaza.seizario2.firebase.LoginActivity;
import com.gartaza.seizario2.firebase.ProfileActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.HashMap;

/**
 * Handles the sign-in result: on success it sets up the user's stored data and opens the profile,
 * and on failure it shows a toast.
 */
public class GoogleLoginCompleteListener implements OnCompleteListener<AuthResult> {
    public final LoginActivity activity;

    public GoogleLoginCompleteListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<AuthResult> task) {
        if (task.isSuccessful()) {
            // The current user is used without a null check after a successful task, and it is
            // final so the anonymous query listener can read it later.
            final FirebaseUser user = activity.auth.getCurrentUser();
            // The UserInfo subcollection under the user's uid tells a first sign-in apart from a
            // returning one.
            Task<QuerySnapshot> userTriggerTask1 = activity.firestore.collection("Users")
                    .document(user.getUid()).collection("UserInfo").get();
            // Chooses between the new-account and returning-account paths from the UserInfo query,
            // reaching the activity and user through the enclosing scope.
            OnCompleteListener<QuerySnapshot> userTriggerListener = new OnCompleteListener<QuerySnapshot>() {
                @Override
                public void onComplete(Task<QuerySnapshot> taskTrigger) {
                    // If the query fails, neither branch runs and nothing is uploaded or loaded.
                    if (taskTrigger.isSuccessful()) {
                        taskTrigger.getResult().size();
                        String str = "this is the result of the task: " + taskTrigger.getResult().getDocuments();
                        // An empty UserInfo collection is taken to mean a new account.
                        if (taskTrigger.getResult().size() == 0) {
                            // New user: upload the locally stored journal, medicine and settings.
                            FirebaseUser currentUser = activity.auth.getCurrentUser();

                            new StringBuilder("it got here to write journal: ").append(activity.firestore).toString();
                            // If no HomeActivity instance exists, no journal entries are uploaded.
                            HomeActivity home = HomeActivity.instance;
                            if (home != null) {
                                EventRepository journal = home.journalRepo;
                                if (journal != null) {
                                    // Each event becomes its own document, and one failed write
                                    // does not stop the rest of the loop.
                                    for (int i = 0; i < journal.getCurrentEvents().size(); i++) {
                                        // The list's size and element are read from
                                        // getCurrentEvents on every pass, and add stores each
                                        // event under a generated document id.
                                        Task<DocumentReference> writeTask = activity.firestore.collection("Users")
                                                .document(currentUser.getUid()).collection("Journal")
                                                .add(journal.getCurrentEvents().get(i));
                                        // Each write gets its own CloudUploadListener, labelled
                                        // with the collection name, which receives that write's
                                        // success or failure.
                                        CloudUploadListener uploadListener = new CloudUploadListener("Journal");
                                        // Success and failure listeners both run on the main thread.
                                        writeTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, uploadListener);
                                        writeTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, uploadListener);
                                    }
                                }
                            }

                            new StringBuilder("it got here to write medicine: ").append(activity.firestore).toString();
                            // As with the journal, medicine entries are uploaded only when a
                            // HomeActivity instance and its list exist.
                            HomeActivity home1 = HomeActivity.instance;
                            if (home1 != null) {
                                MedicineRepository medicine = home1.medicineRepo;
                                if (medicine != null) {
                                    // Same loop as the journal upload, but it writes into the
                                    // Medicine subcollection under the same uid.
                                    for (int i = 0; i < medicine.getCurrentEvents().size(); i++) {
                                        Task<DocumentReference> writeTask = activity.firestore.collection("Users")
                                                .document(currentUser.getUid()).collection("Medicine")
                                                .add(medicine.getCurrentEvents().get(i));
                                        CloudUploadListener uploadListener = new CloudUploadListener("Medicine");
                                        writeTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, uploadListener);
                                        writeTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, uploadListener);
                                    }
                                }
                            }

                            // The email comes from the signed-in account, not from userEmail,
                            // which holds the uid.
                            String email = currentUser.getEmail();
                            // The map's keys become the fields of the new UserInfo document, and
                            // null values are stored as null fields.
                            HashMap<String, Object> map = new HashMap<>();
                            // Survey answers start as null; emergency contacts come from Phone0 to
                            // Phone5 in preferences and are null when unset.
                            map.put("WhyApp", null);
                            map.put("SeizureType", null);
                            map.put("SeizureFrequency", null);
                            map.put("email", email);
                            // Preference keys Phone0 to Phone5 map one to one onto
                            // emergencyContact1 to emergencyContact6, an offset of one.
                            map.put("emergencyContact1", activity.prefs.getString("Phone0", null));
                            map.put("emergencyContact2", activity.prefs.getString("Phone1", null));
                            map.put("emergencyContact3", activity.prefs.getString("Phone2", null));
                            map.put("emergencyContact4", activity.prefs.getString("Phone3", null));
                            map.put("emergencyContact5", activity.prefs.getString("Phone4", null));
                            map.put("emergencyContact6", activity.prefs.getString("Phone5", null));
                            // earlyUser is copied from HomeActivity's static field as it stands
                            // when this callback runs.
                            map.put("earlyUser", HomeActivity.earlyUser);
                            // Both sensitivities default to 3 when never saved.
                            map.put("SeizureSense", activity.prefs.getInt("SeizureIntensity", 3));
                            map.put("FallSense", activity.prefs.getInt("FallIntensity", 3));
                            // activity.userEmail is read only when this callback runs, so it sees
                            // the value assigned after this listener is registered below.
                            Task<DocumentReference> settingsTask = activity.firestore.collection("Users")
                                    .document(activity.userEmail).collection("UserInfo").add(map);
                            // A successful write goes to SettingsRefListener with this activity; a
                            // failed write is only reported through CloudUploadListener labelled
                            // UserInfo.
                            SettingsRefListener settingsSuccess = new SettingsRefListener(activity);
                            settingsTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, settingsSuccess);
                            settingsTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, new CloudUploadListener("UserInfo"));

                            // UserID is saved again here; the outer handler saves it as well right
                            // after registering this listener.
                            activity.prefsEditor.putString("UserID", currentUser.getUid());
                            // commit writes the preferences synchronously on the main thread
                            // before this branch ends.
                            activity.prefsEditor.commit();
                        } else {
                            // Existing user: load the stored journal, medicine and settings.
                            String journalUid = user.getUid();
                            // The three fetches are independent, each with its own listener, so
                            // they can complete in any order.
                            Task<QuerySnapshot> journalTask = activity.firestore.collection("Users").document(journalUid).collection("Journal").get();
                            // Each fetch listener in this branch is given this LoginActivity as
                            // its only argument.
                            JournalFetchListener journalListener = new JournalFetchListener(activity);
                            journalTask.addOnCompleteListener(TaskExecutors.MAIN_THREAD, journalListener);

                            String medicineUid = user.getUid();
                            // journalUid, medicineUid and settingsUid all hold the same uid, so
                            // the three fetches read sibling subcollections of one user document.
                            Task<QuerySnapshot> medicineTask = activity.firestore.collection("Users").document(medicineUid).collection("Medicine").get();
                            MedicineFirestoreListener medicineListener = new MedicineFirestoreListener(activity);
                            medicineTask.addOnCompleteListener(TaskExecutors.MAIN_THREAD, medicineListener);

                            String settingsUid = user.getUid();
                            Task<QuerySnapshot> settingsTask = activity.firestore.collection("Users").document(settingsUid).collection("UserInfo").get();
                            UserInfoFetchListener settingsListener = new UserInfoFetchListener(activity);
                            // UserInfoFetchListener reads the same subcollection that the first
                            // query already returned, fetched a second time.
                            settingsTask.addOnCompleteListener(TaskExecutors.MAIN_THREAD, settingsListener);
                        }
                        taskTrigger.getResult().size();
                    }
                }
            };

            userTriggerTask1.addOnCompleteListener(TaskExecutors.MAIN_THREAD, userTriggerListener);

            String uid;
            String email;
            uid = user.getUid();
            email = user.getEmail();

            // The uid, not the email, is stored in userEmail and saved as UserID.
            activity.userEmail = activity.auth.getCurrentUser().getUid();
            // This is the same UserID key that the new-account branch writes again later, and both
            // writes store the same uid.
            activity.prefsEditor.putString("UserID", activity.userEmail);
            activity.prefsEditor.commit();
            // The profile opens right away, without waiting for the query, uploads or fetches
            // started above.
            activity.startActivity(new Intent(activity, ProfileActivity.class));

        } else {
            // A failed sign-in is logged with its exception and shown as a short toast, with no
            // retry.
            Log.w("StoreMessage", "signInWithCredential:failure", task.getException());
            Toast.makeText(activity.getApplicationContext(), "Authentication Failed.", Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
