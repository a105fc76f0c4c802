/*
 * Finishes a Google sign-in to Firebase during onboarding and then decides whether the account is
 * new or returning. On success it reads the user's Users/<uid>/UserInfo collection and handles the
 * result on the main thread. An empty result means a new account: it copies the journal and
 * medicine entries held by the running HomeActivity to Firestore, adds a UserInfo document built
 * from local prefs, records sign-in flags, and starts HomeActivity in a fresh task. A non-empty
 * result hands loading to the activity's loadJournal, loadMedicines and loadUserInfo and then
 * calls goToHome. A failed sign-in or a failed query logs a warning and shows a toast.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.gartaza.seizario2.HomeActivity;
import com.gartaza.seizario2.firebase.LoginActivityOnboarding;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.HashMap;
import java.util.Map;

/**
 * Shared state lives on the onboarding activity: its auth, firestore, prefs, prefsEditor,
 * firebaseAnalytics and cachedPassword are all read or written here, as are the statics
 * HomeActivity.instance and HomeActivity.earlyUser.
 */
public class OnboardingGoogleLoginCompleteListener implements OnCompleteListener<AuthResult> {
    /**
     * Every step dereferences this activity, so it must be fully set up, with all the fields above
     * ready, before the sign-in task completes.
     */
    public final LoginActivityOnboarding activity;

    @Override
    public void onComplete(Task<AuthResult> task) {
        if (task.isSuccessful()) {
            // After a successful sign-in there is a current user, and its uid names the user's
            // document under "Users".
            FirebaseUser user1 = activity.auth.getCurrentUser();
            // The number of UserInfo documents decides the branch below: none means the account
            // has never been set up on any device.
            Task<QuerySnapshot> infoThing = activity.firestore.collection("Users")
                    .document(user1.getUid()).collection("UserInfo").get();
            OnCompleteListener<QuerySnapshot> completionListener = new OnCompleteListener<QuerySnapshot>() {
                @Override
                public void onComplete(Task<QuerySnapshot> task) {
                    if(task.isSuccessful()) {
                        Bundle bundle = new Bundle();
                        // Logged with an empty bundle for every successful query, whether the
                        // account is new or returning.
                        activity.firebaseAnalytics.logEvent("login_account", bundle);
                                int size = task.getResult().size();
                                if (size == 0) {
                                    FirebaseUser currentUser = activity.auth.getCurrentUser();
                                    // The static flag and the pref are both cleared. The pref is
                                    // written only by the commit further down, and the static
                                    // value is what goes into the UserInfo map as "earlyUser", so
                                    // a new account is stored with false.
                                    HomeActivity.earlyUser = false;
                                    activity.prefsEditor.putBoolean("earlyUser", false);
                                    // From here on, cachedPassword holds the uid, and every upload
                                    // path below is Users/<cachedPassword>/...
                                    activity.cachedPassword = activity.auth.getCurrentUser().getUid();

                                    // copy the journal entries held on the device to the account
                                    new StringBuilder("it got here to write journal: ").append(activity.firestore).toString();
                                    // If no HomeActivity instance exists, or it has no repository,
                                    // nothing is copied and the account starts with an empty
                                    // journal.
                                    HomeActivity home = HomeActivity.instance;
                                    if (home != null) {
                                        EventRepository journal = home.journalRepo;
                                        if (journal != null) {
                                            // Each entry is added as its own document with an id
                                            // chosen by Firestore. A success listener receives the
                                            // entry it belongs to, so each completion can be
                                            // matched to its entry.
                                            for (int i = 0; i < journal.getCurrentEvents().size(); i++) {
                                                SeizureEvent entry = (SeizureEvent) journal.getCurrentEvents().get(i);
                                                Task<DocumentReference> saveTask = activity.firestore.collection("Users")
                                                        .document(activity.cachedPassword).collection("Journal").add(entry);
                                                // With the MAIN_THREAD executor, the listener runs
                                                // on the UI thread.
                                                saveTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new JournalSavedListener(activity, entry));
                                            }
                                        }
                                    }

                                    //fill it with their current medicine data
                                    new StringBuilder("it got here to write medicine: ").append(activity.firestore).toString();
                                    HomeActivity home1 = HomeActivity.instance;
                                    if (home1 != null) {
                                        MedicineRepository medicines = home1.medicineRepo;
                                        if (medicines != null) {
                                            for (int i = 0; i < medicines.getCurrentEvents().size(); i++) {
                                                Medicine medicine = (Medicine) medicines.getCurrentEvents().get(i);
                                                // The object uploaded is the same list item that was
                                                // cast to medicine, and that item is also handed to
                                                // the success listener.
                                                Task<DocumentReference> saveTask = activity.firestore.collection("Users")
                                                        .document(activity.cachedPassword).collection("Medicine")
                                                        .add(medicines.getCurrentEvents().get(i));
                                                saveTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new MedicineSavedListener(activity, medicine));
                                            }
                                        }
                                    }

                                    // Keys with a null value are still put, so Firestore stores
                                    // those fields explicitly as null.
                                    Map fireBaseUserInfo = new HashMap<String, Object>();
                                    fireBaseUserInfo.put("WhyApp", null);
                                    fireBaseUserInfo.put("SeizureType", null);
                                    fireBaseUserInfo.put("SeizureFrequency", null);
                                    fireBaseUserInfo.put("email", currentUser.getEmail());
                                    fireBaseUserInfo.put("freePremium", false);
                                    // The keys are offset by one: prefs Phone0 to Phone5 become
                                    // emergencyContact1 to emergencyContact6. A phone that was
                                    // never saved becomes null.
                                    fireBaseUserInfo.put("emergencyContact1", activity.prefs.getString("Phone0", null));
                                    fireBaseUserInfo.put("emergencyContact2", activity.prefs.getString("Phone1", null));
                                    fireBaseUserInfo.put("emergencyContact3", activity.prefs.getString("Phone2", null));
                                    fireBaseUserInfo.put("emergencyContact4", activity.prefs.getString("Phone3", null));
                                    fireBaseUserInfo.put("emergencyContact5", activity.prefs.getString("Phone4", null));
                                    fireBaseUserInfo.put("emergencyContact6", activity.prefs.getString("Phone5", null));

                                    fireBaseUserInfo.put("SeizureFrequencyMonthly", 0);
                                    fireBaseUserInfo.put("earlyUser", HomeActivity.earlyUser);
                                    // Both sensitivities default to 3 when the prefs hold no
                                    // value, and they are stored under the different names
                                    // SeizureSense and FallSense.
                                    fireBaseUserInfo.put("SeizureSense", activity.prefs.getInt("SeizureIntensity", 3));
                                    fireBaseUserInfo.put("FallSense", activity.prefs.getInt("FallIntensity", 3));

                                    // Once this document exists, the next sign-in to the account
                                    // finds a non-empty UserInfo collection and takes the
                                    // returning-user branch.
                                    Task<DocumentReference> subData = activity.firestore.collection("Users")
                                            .document(activity.cachedPassword).collection("UserInfo").add(fireBaseUserInfo);
                                    subData.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new UserInfoSavedListener(activity));
                                    // A failure listener is attached only to the UserInfo upload.
                                    // The journal and medicine uploads have success listeners
                                    // alone.
                                    subData.addOnFailureListener(TaskExecutors.MAIN_THREAD, new CloudUploadListener("UserInfo"));
                                    activity.prefsEditor.putString("UserID", currentUser.getUid());
                                    // This commit writes every pending edit at once: earlyUser
                                    // false and UserID.
                                    activity.prefsEditor.commit();


                                     activity.cachedPassword = activity.auth.getCurrentUser().getUid();
                                    activity.prefsEditor.putString("UserID", activity.cachedPassword);
                                    activity.prefsEditor.putBoolean("authWithGoogle", true);
                                    activity.prefsEditor.commit();
                                    // FirstTime false and Onboarded true mark onboarding as done.
                                    // Each commit writes the edits pending at that point.
                                    activity.prefsEditor.putBoolean("FirstTime", false);
                                    activity.prefsEditor.commit();
                                    activity.prefsEditor.putBoolean("Onboarded", true);
                                    activity.prefsEditor.commit();

                                      Intent intent1 = new Intent(activity, HomeActivity.class);
                                    // NEW_TASK together with CLEAR_TASK removes the onboarding
                                    // screens from the back stack. The activity starts without
                                    // waiting for the uploads above, which finish later through
                                    // their listeners.
                                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    activity.startActivity(intent1);
                                } else {
                                    // load their journal, medicines and user info before taking them to the home activity
                                    activity.cachedPassword = activity.auth.getCurrentUser().getUid();
                                   // A returning user: the uid is passed to each loader, and the
                                   // data already in the cloud takes the place of any local
                                   // entries.
                                   activity.loadJournal(user1.getUid());
                                    activity.loadMedicines(user1.getUid());
                                    activity.loadUserInfo(user1.getUid());

                                    activity.cachedPassword = activity.auth.getCurrentUser().getUid();
                                    // Unlike a new account, this branch does not touch FirstTime
                                    // or Onboarded.
                                    activity.prefsEditor.putString("UserID", activity.cachedPassword);
                                    activity.prefsEditor.putBoolean("authWithGoogle", true);
                                    activity.prefsEditor.commit();

                                    activity.goToHome();
                                }
                        size = task.getResult().size();
                    } else {
                        // Signed in, but the account's settings could not be read: the user stays
                        // here to try again, and is told so.
                        Log.w("StoreMessage", "UserInfo query:failure", task.getException());
                        Toast.makeText(activity.getApplicationContext(), "Authentication Failed.", Toast.LENGTH_SHORT).show();
                    }
                }
            };

            // The listener runs on the main thread once the query completes, so onComplete has
            // already returned by then.
            infoThing.addOnCompleteListener(TaskExecutors.MAIN_THREAD, completionListener);


            String uid = user1.getUid();
            String credential = user1.getEmail();

        } else {
            // The sign-in itself failed: nothing is read, stored or started, and the user stays on
            // the onboarding screen.
            Log.w("StoreMessage", "signInWithCredential:failure", task.getException());
            Toast.makeText(activity.getApplicationContext(), "Authentication Failed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The activity passed in is used for every step of both callbacks.
     */
    public OnboardingGoogleLoginCompleteListener(LoginActivityOnboarding activity) {
        this.activity = activity;
    }
}
