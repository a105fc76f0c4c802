/*
 * Runs once on the Timer thread after the stop delay and restarts the seizure service through
 * HelperActivity.
 */
package unnamed;

import android.content.Intent;

import com.gartaza.seizario2.HelperActivity;
import com.gartaza.seizario2.KeepAliveAlarm;
import com.gartaza.seizario2.SeizureService;

import java.util.TimerTask;

/**
 * The second half of a keep-alive round (KeepAliveAlarm): the running legacy service has had
 * 500 ms to stop on cleanupOnSensor; the flag is cleared and HelperActivity starts
 * SeizureServiceOld again.
 */
public class KeepAliveTask extends TimerTask {
    public final KeepAliveAlarm alarm;

    public KeepAliveTask(KeepAliveAlarm alarm) {
        this.alarm = alarm;
    }

    @Override
    public void run() {
        // Cleared before the restart, since this flag is what made the running service stop.
        SeizureService.cleanupOnSensor = false;
        Intent helper = new Intent(alarm.context, HelperActivity.class);
        // Needed because the context may not be an activity.
        helper.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        alarm.context.startActivity(helper);
    }
}
