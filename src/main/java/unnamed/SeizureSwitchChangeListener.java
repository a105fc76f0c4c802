/*
 * Each toggle is saved to the prefs first, and the activity's seizureSwitchOn field and button
 * colour follow it. What happens next depends on activity.fallSwitchOn. With fall detection on,
 * the service keeps running and is only restarted. With it off, the service is started or told to
 * stop.
 */
package unnamed;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.gartaza.seizario2.HomeActivity;
import com.gartaza.seizario2.MedicineService;
import com.gartaza.seizario2.R;
import com.gartaza.seizario2.SeizureService;

/**
 * The seizure switch, the counterpart of FallSwitchListener without the premium gate: it saves
 * "SeizureSwitch" and starts detection, or stops it. While fall detection stays on, the running
 * service is restarted (requestStopSeizure, then code 2483) so that it reads the new switch.
 */
public class SeizureSwitchChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final HomeActivity activity;

    public SeizureSwitchChangeListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Context context = compoundButton.getContext();
        activity.prefsEditor.putBoolean("SeizureSwitch", isChecked);
        // commit writes synchronously, so the new value is stored before the service is started,
        // restarted or stopped below.
        activity.prefsEditor.commit();
        activity.seizureSwitchOn = isChecked;
        activity.setButtonTextColor(R.id.seizure_button, isChecked);
        if (isChecked) {
            if (activity.fallSwitchOn) {
                Toast.makeText(context, "Seizure Detection Started", Toast.LENGTH_SHORT).show();
                // This path does not go through startDetectionService, so its toast is shown here.
                activity.requestStopSeizure();
            } else {
                // Shows its own "Detection Started" toast.
                activity.startDetectionService();
            }
        } else {
            Toast.makeText(context, "Seizure Detection Stopped", Toast.LENGTH_SHORT).show();
            if (!activity.fallSwitchOn) {
                // The service stops itself at its next sensor event.
                SeizureService.cleanupOnSensor = true;
                // If the medicine service is running, its reminder notification is shown through a
                // new MedicineService instance.
                if (MedicineService.serviceRunning) {
                    new MedicineService().showReminderNotification();
                }
            } else {
                activity.requestStopSeizure();
            }
        }
    }
}
