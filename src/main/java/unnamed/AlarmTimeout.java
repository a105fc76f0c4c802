/*
 * Runs on handler h when the countdown's deadline passes. It reports the Timeout status, switches
 * the notification to the sending state and sends the alert: the same steps AlarmCountdown takes
 * on Confirm, under a different status.
 */
package unnamed;

import android.os.Handler;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.gartaza.seizario2.SeizureService;

/**
 * The end of the alarm countdown with neither Cancel nor Confirm pressed: the alert is sent.
 */
public class AlarmTimeout implements Runnable {
    public final SeizureService service;
    public final Handler h2;
    public final Handler h;
    public final NotificationManagerCompat notifications;
    public final NotificationCompat.Builder builder;

    public AlarmTimeout(SeizureService service, Handler h2, Handler h, NotificationManagerCompat notifications,
                        NotificationCompat.Builder builder) {
        this.service = service;
        this.h2 = h2;
        this.h = h;
        this.notifications = notifications;
        this.builder = builder;
    }

    @Override
    public void run() {
        service.sendStatus("Timeout");
        service.showSendingAlert(h, h2, notifications);
        service.sendAlert();
    }
}
