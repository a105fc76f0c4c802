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
        HomeActivity.fallSwitchCount = activity.preferences.getInt("FallSwitchCount", 0);
        HomeActivity.fallSwitchCount++;
        activity.editor.putInt("FallSwitchCount", HomeActivity.fallSwitchCount);
        activity.editor.commit();

        // Without an active purchase, offer the sales page and keep the switch off
        if (!HomeActivity.premiumActive && !HomeActivity.fallFeatureActive) {
            if (isChecked) {
                Bundle bundle = new Bundle();
                activity.analytics.logEvent("fall_button_subscribe", bundle);
                activity.startActivityForResult(new Intent(HomeActivity.appContext, FallSalesPageActivity.class), 9999);
            }
            ((SwitchMaterial) compoundButton).setChecked(false);
        } else {
            Context applicationContext = compoundButton.getContext();
            if (isChecked) {
                Toast.makeText(applicationContext, "Fall Detection Started", Toast.LENGTH_SHORT).show();

                activity.editor.putBoolean("FallSwitch", true);
                activity.editor.commit();
                activity.fallDetectionOn = true;
                activity.setButtonState(R.id.fall_button, true);

                activity.preferences.getBoolean("FallSwitch", false);
                activity.startFallDetection();
            } else {
                Toast.makeText(applicationContext, "Fall Detection Stopped", Toast.LENGTH_SHORT).show();

                activity.editor.putBoolean("FallSwitch", false);
                activity.editor.commit();
                activity.fallDetectionOn = false;
                activity.setButtonState(R.id.fall_button, false);

                if (!activity.seizureDetectionOn) {
                    SeizureService.stopRequested = true;
                    if (MedicineService.running) {
                        new MedicineService().shutdown();
                    }
                } else {
                    activity.restartDetectionService();
                }
            }
        }
    }
}
