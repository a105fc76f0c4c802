/*
 * Each document in the result is copied into the editor and committed, so with several documents
 * the last one's values remain. The LoginActivity constructor passes the activity's
 * smallTextSizes, largeTextSizes and lineSpacings arrays as the three tables, in that order. The
 * levels index those arrays directly, so each array needs at least six entries.
 */
package unnamed;

import com.gartaza.seizario2.HomeActivity;
import android.content.SharedPreferences;

import com.gartaza.seizario2.firebase.LoginActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.Map;

/**
 * A returning user's settings (Users/<uid>/UserInfo) after a Google sign-in, into the prefs as
 * LoginActivityOnboarding.loadUserInfo does: the document id as settingsDocRef, the emergency
 * contacts, the survey answers, and the seizure and fall sensitivities (levels 0 to 5) with the
 * thresholds the screen's three six-entry tables give for them.
 */
public class UserInfoFetchListener implements OnCompleteListener<QuerySnapshot> {
    public final SharedPreferences.Editor prefsEditor;
    public final float[] seizureLevels, bumpThresholds, diffThresholds;

    public UserInfoFetchListener(LoginActivity activity) {
        this(activity.prefsEditor, activity.smallTextSizes, activity.largeTextSizes, activity.lineSpacings);
    }

    public UserInfoFetchListener(SharedPreferences.Editor prefsEditor, float[] seizureLevels,
                                 float[] bumpThresholds, float[] diffThresholds) {
        this.prefsEditor = prefsEditor;
        this.seizureLevels = seizureLevels;
        this.bumpThresholds = bumpThresholds;
        this.diffThresholds = diffThresholds;
    }

    @Override
    public void onComplete(Task<QuerySnapshot> task) {
        // A failed read leaves the prefs unchanged.
        if (!task.isSuccessful()) {
            return;
        }
        for (DocumentSnapshot document : task.getResult()) {
            Map<String, Object> info = document.getData();
            prefsEditor.putString("settingsDocRef", document.getId());
            // Reading through Number accepts both the Long and the Double that Firestore may
            // return. Example: FallSense 2 stores FallIntensity 2, bumpThresholds[2] and
            // diffThresholds[2].
            int seizureSense = ((Number) info.get("SeizureSense")).intValue();
            int fallSense = ((Number) info.get("FallSense")).intValue();
            // earlyUser is optional. If it is missing or not a boolean, the static
            // HomeActivity.earlyUser and the saved pref keep their old values.
            if (info.get("earlyUser") instanceof Boolean) {
                HomeActivity.earlyUser = (Boolean) info.get("earlyUser");
                prefsEditor.putBoolean("earlyUser", HomeActivity.earlyUser);
            }
            for (int i = 0; i < 6; i++) {
                // emergencyContact1 to emergencyContact6 become Phone0 to Phone5. A missing
                // contact is written as null, which removes that key from the prefs.
                prefsEditor.putString("Phone" + i, (String) info.get("emergencyContact" + (i + 1)));
            }
            prefsEditor.putString("seizureType", (String) info.get("SeizureType"));
            prefsEditor.putString("seizureFrequency", (String) info.get("SeizureFrequency"));
            prefsEditor.putString("whyApp", (String) info.get("WhyApp"));
            // freqPos is written only when the monthly frequency is a number.
            if (info.get("SeizureFrequencyMonthly") instanceof Number) {
                prefsEditor.putInt("freqPos", ((Number) info.get("SeizureFrequencyMonthly")).intValue());
            }
            prefsEditor.putInt("SeizureIntensity", seizureSense);
            prefsEditor.putFloat("SzrIntensity", seizureLevels[seizureSense]);
            prefsEditor.putInt("FallIntensity", fallSense);
            prefsEditor.putFloat("bumpThreshold", bumpThresholds[fallSense]);
            prefsEditor.putFloat("diffThreshold", diffThresholds[fallSense]);
            prefsEditor.commit();
        }
    }
}
