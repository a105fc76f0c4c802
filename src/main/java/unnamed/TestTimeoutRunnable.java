/*
 * Works like SendingTimeout, but the notification id comes from whoever builds it. run passes all
 * of its fields to cancelAlarm unchanged.
 */
package unnamed;

import android.os.Handler;

import androidx.core.app.NotificationManagerCompat;

import com.gartaza.seizario2.SeizureService;

/**
 * Removes the "Alert Test" notification and re-arms detection after the service's guard.
 */
public class TestTimeoutRunnable implements Runnable {
    public final SeizureService service;
    public final Handler h;
    public final Handler h2;
    public final NotificationManagerCompat notifications;
    public final int notificationId;

    public TestTimeoutRunnable(SeizureService service, Handler h, Handler h2, NotificationManagerCompat notifications,
                               int notificationId) {
        this.service = service;
        this.h = h;
        this.h2 = h2;
        this.notifications = notifications;
        this.notificationId = notificationId;
    }

    @Override
    public void run() {
        // notificationId must be the id the test notification was posted with, for example 4 as
        // TestAlarmCountdown uses, or cancelAlarm acts on a different notification.
        service.cancelAlarm(h, h2, notifications, notificationId);
    }
}
