/*
 * Resets the hold-to-disarm controls on the activity it was built with, looking each view up by id
 * only when it runs.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.SeekBar;

import com.gartaza.seizario2.R;

/**
 * Hides the hold-to-disarm bar and its count on an alarm screen (AlarmScreen2 or AlarmScreenTest,
 * which share the layout) after the stop button was let go too early, and empties the bar.
 */
public class HideHoldViewsRunnable implements Runnable {
    public final Activity alarmScreen;

    public HideHoldViewsRunnable(Activity alarmScreen) {
        this.alarmScreen = alarmScreen;
    }

    @Override
    public void run() {
        SeekBar holdBar = (SeekBar) alarmScreen.findViewById(R.id.emergency_seekBar);
        // The bar is emptied before it is hidden, so it starts from zero when it is shown again.
        holdBar.setProgress(0);
        holdBar.setVisibility(View.INVISIBLE);
        alarmScreen.findViewById(R.id.emergency_seekBar_count).setVisibility(View.INVISIBLE);
    }
}
