package unnamed;

import com.gartaza.seizario2.firebase.LoginActivity;

public class SettingsRefListener implements SuccessListener {
    @Override
    public void onSuccess(Object value) {
        Settings result = (Settings) value;
        String UID = result.getId();
        activity.userPassword = result.getId();
        activity.prefsEditor.putString("settingsDocRef", activity.userPassword);
        activity.prefsEditor.commit();


    }

    public final LoginActivity activity;
    public SettingsRefListener(LoginActivity activity) {
        this.activity = activity;
    }
}
