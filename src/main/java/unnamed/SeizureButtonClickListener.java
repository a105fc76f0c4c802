/*
 * Each tap looks up the seizure switch in the activity's layout and gives it the opposite checked
 * state.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.gartaza.seizario2.HomeActivity;
import com.gartaza.seizario2.R;

/**
 * The seizure button beside the seizure switch flips that switch; SeizureSwitchChangeListener
 * then starts or stops seizure detection.
 */
public class SeizureButtonClickListener implements View.OnClickListener {
    public final HomeActivity activity;
    public final Button button;

    public SeizureButtonClickListener(HomeActivity activity, Button button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        SwitchMaterial seizureSwitch = activity.findViewById(R.id.seizure_switch);
        // Flipping the state always changes it, so the switch's change listener runs on every tap.
        seizureSwitch.setChecked(!seizureSwitch.isChecked());
    }
}
