/*
 * Drives the alarm's once-a-second tick. Each run reads the static flags SeizureService keeps for
 * the notification buttons, then either stops the alarm, sends the alert at once, or redraws the
 * progress notification and posts itself again on h2. The constructor resets those flags, so it
 * must run before the first tick is posted.
 */
package unnamed;

import android.app.Notification;
import android.os.Handler;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.gartaza.seizario2.SeizureService;

/**
 * The alarm countdown on handler h2: once a second it moves the alarm notification's progress
 * bar and looks at the flags the notification's Cancel and Confirm buttons set. Cancel ends the
 * alarm with no alert; Confirm sends the alert at once. The deadline itself is AlarmTimeout, on
 * handler h.
 */
public class AlarmCountdown implements Runnable {
    public final SeizureService service;
    public final long startTime;
    public final long alarmTimeMilli;
    public final NotificationCompat.Builder builder;
    public final NotificationManagerCompat notifications;
    public final Handler h2;
    public final Handler h;

    public AlarmCountdown(SeizureService service, long startTime, long alarmTimeMilli, NotificationCompat.Builder builder,
                          NotificationManagerCompat notifications, Handler h2, Handler h) {
        this.service = service;
        this.startTime = startTime;
        this.alarmTimeMilli = alarmTimeMilli;
        this.builder = builder;
        this.notifications = notifications;
        this.h2 = h2;
        this.h = h;
        // A press left over from an earlier alarm must not decide this one.
        SeizureService.alarmCancelled = false;
        SeizureService.alarmConfirmed = false;
        SeizureService.confirmReceived = false;
    }

    public int notificationId() {
        return 3;
    }

    @Override
    public void run() {
        // Cancel returns without reposting, which ends the ticks.
        if (SeizureService.alarmCancelled) {
            SeizureService.alarmCancelled = false;
            service.sendStatus("Cancelled");
            service.cancelAlarm(h, h2, notifications, notificationId());
            return;
        }
        if (SeizureService.alarmConfirmed) {
            SeizureService.alarmConfirmed = false;
            SeizureService.confirmReceived = false;
            SeizureService.fallConfirmed = true;
            // The deadline is not needed any more: the alert goes now.
            h.removeCallbacksAndMessages(null);
            confirmed();
            return;
        }
        long elapsed = System.currentTimeMillis() - startTime;
        // Percent of the wait used, capped at 100: with a 30000 ms wait and 15000 ms elapsed,
        // 15000 * 100 / 30000 = 50. A wait of 0 or less shows a full bar.
        int progress = alarmTimeMilli > 0 ? (int) Math.min(100, elapsed * 100 / alarmTimeMilli) : 100;
        builder.setProgress(100, progress, false);
        Notification notification = builder.build();
        notification.extras.putBoolean(Notification.EXTRA_CHRONOMETER_COUNT_DOWN, true);
        notifications.notify(notificationId(), notification);
        // Reposting keeps the loop alive; it ends when a Cancel or Confirm branch returns, or when
        // h2's callbacks are removed.
        h2.postDelayed(this, 1000);
    }

    /** Confirm: the alert is sent at once. */
    public void confirmed() {
        service.sendStatus("Confirmed");
        service.showSendingAlert(h, h2, notifications);
        service.sendAlert();
    }
}
