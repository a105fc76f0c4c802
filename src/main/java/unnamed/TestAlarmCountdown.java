/*
 * Changes two hooks of AlarmCountdown: the notification id and what Confirm does. Everything else,
 * including the countdown, comes from the parent with the same arguments.
 */
package unnamed;

import android.os.Handler;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.gartaza.seizario2.SeizureService;

/**
 * AlarmCountdown for a test alarm (notification 4): Confirm ends the test like its timeout does,
 * and nothing is sent.
 */
public class TestAlarmCountdown extends AlarmCountdown {

    public TestAlarmCountdown(SeizureService service, long startTime, long alarmTimeMilli, NotificationCompat.Builder builder,
                              NotificationManagerCompat notifications, Handler h2, Handler h) {
        super(service, startTime, alarmTimeMilli, builder, notifications, h2, h);
    }

    @Override
    public int notificationId() {
        // This id must match the 4 that TestAlarmTimeout passes to showTestTimeout, so both paths
        // act on the same notification.
        return 4;
    }

    @Override
    public void confirmed() {
        // The only difference between a confirmed test and an expired one is this status text.
        // Both then call showTestTimeout with h first and id 4.
        service.sendStatus("Test Confirmed");
        service.showTestTimeout(h, h2, notifications, 4);
    }
}
