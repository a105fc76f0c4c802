package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.gartaza.seizario2.HomeActivity;
import com.gartaza.seizario2.firebase.LoginActivityOnboarding;

import java.util.HashMap;
import java.util.Map;

public class LoginCompleteListener4 implements CompletionListener<AuthResultData> {
    public final LoginActivityOnboarding activity;

    @Override
    public void onComplete(LocationTask<AuthResultData> task) {
        if (task.isSuccessful()) {
            AuthUser user1 = activity.auth.currentUser;
            LocationTask<QuerySnapshot> infoThing = activity.firestore.collection("Users")
                    .document(((AuthUserImpl) user1).info.uid).collection("UserInfo").get();
            CompletionListener completionListener = new CompletionListener<QuerySnapshot>() {
                @Override
                public void onComplete(LocationTask<QuerySnapshot> task) {
                    if(TextHelper.checkTask("this is the task ", task)) {
                        Bundle bundle = new Bundle();
                        activity.analytics.logEvent("login_account", bundle);
                                int size = task.getResult().size();
                                if (size == 0) {
                                    AuthUser currentUser = activity.auth.currentUser;
                                    HomeActivity.earlyUser = false;
                                    activity.prefsEditor.putBoolean("earlyUser", false);
                                    activity.cachedPassword = ((AuthUserImpl) activity.auth.currentUser).info.uid;

                                    // copy the journal entries held on the device to the account
                                    TextHelper.newBuilder("it got here to write journal: ").append(activity.firestore).toString();
                                    HomeActivity home = HomeActivity.instance;
                                    if (home != null) {
                                        JournalStore journal = home.journalStore;
                                        if (journal != null) {
                                            for (int i = 0; i < journal.getCurrentEvents().size(); i++) {
                                                JournalEntry entry = (JournalEntry) journal.getCurrentEvents().get(i);
                                                LocationTask<DocumentRef> saveTask = activity.firestore.collection("Users")
                                                        .document(activity.cachedPassword).collection("Journal").add(entry);
                                                saveTask.addOnSuccessListener(MainExecutor.MAIN, new JournalSavedListener(activity, entry));
                                            }
                                        }
                                    }

                                    //fill it with their current medicine data
                                    TextHelper.newBuilder("it got here to write medicine: ").append(activity.firestore).toString();
                                    HomeActivity home1 = HomeActivity.instance;
                                    if (home1 != null) {
                                        MedicineStore medicines = home1.medicineStore;
                                        if (medicines != null) {
                                            for (int i = 0; i < medicines.getCurrentEvents().size(); i++) {
                                                MedicineEntry medicine = (MedicineEntry) medicines.getCurrentEvents().get(i);
                                                LocationTask<DocumentRef> saveTask = activity.firestore.collection("Users")
                                                        .document(activity.cachedPassword).collection("Medicine")
                                                        .add(medicines.getCurrentEvents().get(i));
                                                saveTask.addOnSuccessListener(MainExecutor.MAIN, new MedicineSavedListener(activity, medicine));
                                            }
                                        }
                                    }

                                    Map fireBaseUserInfo = new HashMap<String, Object>();
                                    fireBaseUserInfo.put("WhyApp", null);
                                    fireBaseUserInfo.put("SeizureType", null);
                                    fireBaseUserInfo.put("SeizureFrequency", null);
                                    fireBaseUserInfo.put("email", ((AuthUserImpl) currentUser).info.email);
                                    fireBaseUserInfo.put("freePremium", false);
                                    fireBaseUserInfo.put("emergencyContact1", activity.prefs.getString("Phone0", null));
                                    fireBaseUserInfo.put("emergencyContact2", activity.prefs.getString("Phone1", null));
                                    fireBaseUserInfo.put("emergencyContact3", activity.prefs.getString("Phone2", null));
                                    fireBaseUserInfo.put("emergencyContact4", activity.prefs.getString("Phone3", null));
                                    fireBaseUserInfo.put("emergencyContact5", activity.prefs.getString("Phone4", null));
                                    fireBaseUserInfo.put("emergencyContact6", activity.prefs.getString("Phone5", null));

                                    fireBaseUserInfo.put("SeizureFrequencyMonthly", 0);
                                    fireBaseUserInfo.put("earlyUser", HomeActivity.earlyUser);
                                    fireBaseUserInfo.put("SeizureSense", activity.prefs.getInt("SeizureIntensity", 3));
                                    fireBaseUserInfo.put("FallSense", activity.prefs.getInt("FallIntensity", 3));

                                    LocationTask<DocumentRef> subData = activity.firestore.collection("Users")
                                            .document(activity.cachedPassword).collection("UserInfo").add(fireBaseUserInfo);
                                    subData.addOnSuccessListener(MainExecutor.MAIN, new UserInfoSavedListener(activity));
                                    subData.addOnFailureListener(MainExecutor.MAIN, new UserInfoFailureListener(activity));
                                    activity.prefsEditor.putString("UserID", ((AuthUserImpl) currentUser).info.uid);
                                    activity.prefsEditor.commit();


                                     activity.cachedPassword = ((AuthUserImpl) activity.auth.currentUser).info.uid;
                                    activity.prefsEditor.putString("UserID", activity.cachedPassword);
                                    activity.prefsEditor.putBoolean("authWithGoogle", true);
                                    activity.prefsEditor.commit();
                                    activity.prefsEditor.putBoolean("FirstTime", false);
                                    activity.prefsEditor.commit();
                                    activity.prefsEditor.putBoolean("Onboarded", true);
                                    activity.prefsEditor.commit();

                                      Intent intent1 = new Intent(activity, HomeActivity.class);
                                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    activity.startActivity(intent1);
                                } else {
                                    // load their journal, medicines and user info before taking them to the home activity
                                    activity.cachedPassword = ((AuthUserImpl) activity.auth.currentUser).info.uid;
                                   activity.loadJournal(((AuthUserImpl) user1).info.uid);
                                    activity.loadMedicines(((AuthUserImpl) user1).info.uid);
                                    activity.loadUserInfo(((AuthUserImpl) user1).info.uid);

                                    activity.cachedPassword = ((AuthUserImpl) activity.auth.currentUser).info.uid;
                                    activity.prefsEditor.putString("UserID", activity.cachedPassword);
                                    activity.prefsEditor.putBoolean("authWithGoogle", true);
                                    activity.prefsEditor.commit();

                                    activity.goToHome();
                                }
                        size = task.getResult().size();
                    }
                }
            };

            infoThing.addOnCompleteListener(MainExecutor.MAIN, completionListener);


            AuthUserInfo userInfo = ((AuthUserImpl) user1).info;

            String uid = userInfo.uid;
            String credential = userInfo.email;

        } else {
            Log.w("StoreMessage", "signInWithCredential:failure", task.getException());
            Toast.makeText(activity.getApplicationContext(), "Authentication Failed.", Toast.LENGTH_SHORT).show();
        }
    }

    public LoginCompleteListener4(LoginActivityOnboarding activity) {
        this.activity = activity;
    }
}
