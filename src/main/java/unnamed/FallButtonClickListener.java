/*
 * Forwards a tap on the fall button to the fall switch on the same activity.
 */
package unnamed;

import android.view.View;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.gartaza.seizario2.HomeActivity;
import com.gartaza.seizario2.R;

/**
 * The fall button beside the fall switch flips that switch. FallSwitchListener then does the work:
 * the sales page for users without premium, otherwise fall detection on or off.
 */
public class FallButtonClickListener implements View.OnClickListener {
    public final HomeActivity activity;

    public FallButtonClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SwitchMaterial fallSwitch = activity.findViewById(R.id.fall_switch);
        // Setting the opposite value always changes the state, so the switch's change listener
        // runs just as if the switch itself had been tapped.
        fallSwitch.setChecked(!fallSwitch.isChecked());
    }
}
