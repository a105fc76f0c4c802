package unnamed;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.gartaza.seizario2.HomeActivity;
import com.gartaza.seizario2.firebase.LoginActivity;
import com.gartaza.seizario2.firebase.ProfileActivity;

import java.util.HashMap;

/**
 * Handles the sign-in result: on success it sets up the user's stored data and opens the profile,
 * and on failure it shows a toast.
 */
public class LoginCompleteListener2 implements CompletionListener<AuthResultData> {
    public final LoginActivity activity;

    public LoginCompleteListener2(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(LocationTask<AuthResultData> task) {
        if (task.isSuccessful()) {
            AuthUser user = activity.auth.currentUser;
            // The UserInfo subcollection under the user's uid tells a first sign-in apart from a
            // returning one.
            LocationTask<QuerySnapshot> userTriggerTask1 = activity.firestore.collection("Users")
                    .document(((AuthUserImpl) user).info.uid).collection("UserInfo").get();
            CompletionListener<QuerySnapshot> userTriggerListener = new CompletionListener<QuerySnapshot>() {
                @Override
                public void onComplete(LocationTask<QuerySnapshot> taskTrigger) {
                    // If the query fails, neither branch runs and nothing is uploaded or loaded.
                    if (StringUtils.isTaskSuccessful("this is the task ", taskTrigger)) {
                        taskTrigger.getResult().size();
                        String str = "this is the result of the task: " + taskTrigger.getResult().documentList();
                        // An empty UserInfo collection is taken to mean a new account.
                        if (taskTrigger.getResult().size() == 0) {
                            // New user: upload the locally stored journal, medicine and settings.
                            AuthUser currentUser = activity.auth.currentUser;

                            StringUtils.startBuilder("it got here to write journal: ").append(activity.firestore).toString();
                            // If no HomeActivity instance exists, no journal entries are uploaded.
                            HomeActivity home = HomeActivity.instance;
                            if (home != null) {
                                JournalEventList journal = home.journalEvents;
                                if (journal != null) {
                                    // Each event becomes its own document, and one failed write
                                    // does not stop the rest of the loop.
                                    for (int i = 0; i < journal.getCurrentEvents().size(); i++) {
                                        LocationTask<DocumentHandle> writeTask = activity.firestore.collection("Users")
                                                .document("placeholders").collection("Journal")
                                                .add(journal.getCurrentEvents().get(i));
                                        JournalWriteSuccessListener successListener = new JournalWriteSuccessListener(activity);
                                        LocationTaskImpl<DocumentHandle> writeImpl = (LocationTaskImpl) writeTask;
                                        if (writeImpl == null) throw null;
                                        // Success and failure listeners both run through
                                        // MainExecutor.INSTANCE.
                                        writeImpl.addListener(MainExecutor.INSTANCE, successListener);
                                        JournalWriteFailureListener failureListener = new JournalWriteFailureListener(activity);
                                        writeImpl.addListener(MainExecutor.INSTANCE, failureListener);
                                    }
                                }
                            }

                            StringUtils.startBuilder("it got here to write medicine: ").append(activity.firestore).toString();
                            // As with the journal, medicine entries are uploaded only when a
                            // HomeActivity instance and its list exist.
                            HomeActivity home1 = HomeActivity.instance;
                            if (home1 != null) {
                                MedicineEventList medicine = home1.medicineEvents;
                                if (medicine != null) {
                                    for (int i = 0; i < medicine.getCurrentEvents().size(); i++) {
                                        LocationTask<DocumentHandle> writeTask = activity.firestore.collection("Users")
                                                .document("placeholder").collection("Medicine")
                                                .add(medicine.getCurrentEvents().get(i));
                                        MedicineWriteSuccessListener successListener = new MedicineWriteSuccessListener(activity);
                                        LocationTaskImpl<DocumentHandle> writeImpl = (LocationTaskImpl) writeTask;
                                        if (writeImpl == null) throw null;
                                        writeImpl.addListener(MainExecutor.INSTANCE, successListener);
                                        MedicineWriteFailureListener failureListener = new MedicineWriteFailureListener(activity);
                                        writeImpl.addListener(MainExecutor.INSTANCE, failureListener);
                                    }
                                }
                            }

                            String email = ((AuthUserImpl) currentUser).info.email;
                            HashMap<String, Object> map = new HashMap<>();
                            // Survey answers start as null; emergency contacts come from Phone0 to
                            // Phone5 in preferences and are null when unset.
                            map.put("WhyApp", null);
                            map.put("SeizureType", null);
                            map.put("SeizureFrequency", null);
                            map.put("email", email);
                            map.put("emergencyContact1", activity.prefs.getString("Phone0", null));
                            map.put("emergencyContact2", activity.prefs.getString("Phone1", null));
                            map.put("emergencyContact3", activity.prefs.getString("Phone2", null));
                            map.put("emergencyContact4", activity.prefs.getString("Phone3", null));
                            map.put("emergencyContact5", activity.prefs.getString("Phone4", null));
                            map.put("emergencyContact6", activity.prefs.getString("Phone5", null));
                            map.put("earlyUser", HomeActivity.earlyUser);
                            // Both sensitivities default to 3 when never saved.
                            map.put("SeizureSense", activity.prefs.getInt("SeizureIntensity", 3));
                            map.put("FallSense", activity.prefs.getInt("FallIntensity", 3));
                            // activity.userEmail is read only when this callback runs, so it sees
                            // the value assigned after this listener is registered below.
                            LocationTask<DocumentHandle> settingsTask = activity.firestore.collection("Users")
                                    .document(activity.userEmail).collection("UserInfo").add(map);
                            SettingsWriteSuccessListener settingsSuccess = new SettingsWriteSuccessListener(activity);
                            LocationTaskImpl<DocumentHandle> settingsImpl = (LocationTaskImpl) settingsTask;
                            if (settingsImpl == null) throw null;
                            settingsImpl.addListener(MainExecutor.INSTANCE, settingsSuccess);
                            SettingsWriteFailureListener settingsFailure = new SettingsWriteFailureListener(activity);
                            settingsImpl.addListener(MainExecutor.INSTANCE, settingsFailure);

                            // UserID is saved again here; the outer handler saves it as well right
                            // after registering this listener.
                            activity.prefsEditor.putString("UserID", ((AuthUserImpl) currentUser).info.uid);
                            activity.prefsEditor.commit();
                        } else {
                            // Existing user: load the stored journal, medicine and settings.
                            String journalUid = ((AuthUserImpl) user).info.uid;
                            // The three fetches are independent, each with its own listener, so
                            // they can complete in any order.
                            LocationTask journalTask = StringUtils.fetchCollection(activity.firestore, "Users", journalUid, "Journal");
                            JournalFetchListener journalListener = new JournalFetchListener(activity);
                            LocationTaskImpl journalImpl = (LocationTaskImpl) journalTask;
                            if (journalImpl == null) throw null;
                            journalImpl.addListener(MainExecutor.INSTANCE, journalListener);

                            String medicineUid = ((AuthUserImpl) user).info.uid;
                            LocationTask medicineTask = StringUtils.fetchCollection(activity.firestore, "Users", medicineUid, "Medicine");
                            MedicineFetchListener medicineListener = new MedicineFetchListener(activity);
                            LocationTaskImpl medicineImpl = (LocationTaskImpl) medicineTask;
                            if (medicineImpl == null) throw null;
                            medicineImpl.addListener(MainExecutor.INSTANCE, medicineListener);

                            String settingsUid = ((AuthUserImpl) user).info.uid;
                            LocationTask settingsTask = StringUtils.fetchCollection(activity.firestore, "Users", settingsUid, "UserInfo");
                            UserInfoFetchListener settingsListener = new UserInfoFetchListener(activity);
                            LocationTaskImpl settingsImpl = (LocationTaskImpl) settingsTask;
                            if (settingsImpl == null) throw null;
                            settingsImpl.addListener(MainExecutor.INSTANCE, settingsListener);
                        }
                        taskTrigger.getResult().size();
                    }
                }
            };

            LocationTaskImpl<QuerySnapshot> userTriggerImpl = (LocationTaskImpl) userTriggerTask1;
            if (userTriggerImpl == null) throw null;
            userTriggerImpl.addListener(MainExecutor.INSTANCE, userTriggerListener);

            AuthUserInfo var2 = ((AuthUserImpl) user).info;
            String uid;
            String email;
            uid = var2.uid;
            email = var2.email;

            // The uid, not the email, is stored in userEmail and saved as UserID.
            activity.userEmail = ((AuthUserImpl) activity.auth.currentUser).info.uid;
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
