/*
 * A Runnable posted after an alert is sent. When it runs, it passes both handlers, the
 * notification manager and the fixed id 3 to the service's cancelAlarm.
 */
package unnamed;

import android.os.Handler;

import androidx.core.app.NotificationManagerCompat;

import com.gartaza.seizario2.SeizureService;

/**
 * Removes the "Sending Alert" notification (3) and re-arms detection after the service's guard.
 */
public class SendingTimeout implements Runnable {
    public final SeizureService service;
    public final Handler h;
    public final Handler h2;
    public final NotificationManagerCompat notifications;

    public SendingTimeout(SeizureService service, Handler h, Handler h2, NotificationManagerCompat notifications) {
        this.service = service;
        this.h = h;
        this.h2 = h2;
        this.notifications = notifications;
    }

    @Override
    public void run() {
        // The id 3 must match the id the "Sending Alert" notification was posted with, or a
        // different notification is removed.
        service.cancelAlarm(h, h2, notifications, 3);
    }
}
