/*
 * Handles the fall-detection switch on the home screen. Every toggle increments a persisted
 * counter. Users who are neither subscribed nor early users are sent to a sales page and have the
 * switch forced off. For the rest, the switch state is saved and the button recolored. Detection
 * is then started or stopped depending on whether the seizure switch is on.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.gartaza.seizario2.HomeActivity;
import com.gartaza.seizario2.MedicineService;
import com.gartaza.seizario2.R;
import com.gartaza.seizario2.SeizureService;
import com.gartaza.seizario2.billing.FallSalesPageActivity;

public class FallSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final HomeActivity activity;

    public FallSwitchListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Increment the FallSwitchCount and save it
        HomeActivity.fallSwitchCount = activity.prefs.getInt("FallSwitchCount", 0);
        // The count is reread from preferences before incrementing, so the stored value, not the
        // static field, is the base.
        HomeActivity.fallSwitchCount++;
        activity.prefsEditor.putInt("FallSwitchCount", HomeActivity.fallSwitchCount);
        activity.prefsEditor.commit();

        // Without an active purchase, offer the sales page and keep the switch off
        if (!HomeActivity.subscribed && !HomeActivity.earlyUser) {
            if (isChecked) {
                Bundle bundle = new Bundle();
                activity.analytics.logEvent("fall_button_subscribe", bundle);
                // Request code 9999 identifies this launch in the activity's result callback.
                activity.startActivityForResult(new Intent(HomeActivity.appContext, FallSalesPageActivity.class), 9999);
            }
            ((SwitchMaterial) compoundButton).setChecked(false);
        } else {
            Context applicationContext = compoundButton.getContext();
            if (isChecked) {
                Toast.makeText(applicationContext, "Fall Detection Started", Toast.LENGTH_SHORT).show();

                activity.prefsEditor.putBoolean("FallSwitch", true);
                activity.prefsEditor.commit();
                activity.fallSwitchOn = true;
                activity.setButtonTextColor(R.id.fall_button, true);

                activity.prefs.getBoolean("FallSwitch", false);
                if (activity.seizureSwitchOn) {
                    activity.requestStopSeizure();
                } else {
                    activity.startDetectionService();
                }
            } else {
                Toast.makeText(applicationContext, "Fall Detection Stopped", Toast.LENGTH_SHORT).show();

                activity.prefsEditor.putBoolean("FallSwitch", false);
                activity.prefsEditor.commit();
                activity.fallSwitchOn = false;
                activity.setButtonTextColor(R.id.fall_button, false);

                // With neither switch left on, SeizureService.cleanupOnSensor is set, and a
                // reminder notification is shown through a new MedicineService instance if that
                // service is running.
                if (!activity.seizureSwitchOn) {
                    SeizureService.cleanupOnSensor = true;
                    if (MedicineService.serviceRunning) {
                        new MedicineService().showReminderNotification();
                    }
                } else {
                    activity.requestStopSeizure();
                }
            }
        }
    }
}
