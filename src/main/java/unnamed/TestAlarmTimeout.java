/*
 * When run, it reports "Test Timeout" through sendStatus, then calls showTestTimeout with
 * notification id 4. The builder passed in is kept in a field, but run uses only the service, the
 * two handlers and the manager.
 */
package unnamed;

import android.os.Handler;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.gartaza.seizario2.SeizureService;

/**
 * The end of a test alarm's countdown: the test notification says the test is over; nothing is
 * sent.
 */
public class TestAlarmTimeout implements Runnable {
    public final SeizureService service;
    public final Handler h2;
    public final Handler h;
    public final NotificationManagerCompat notifications;
    public final NotificationCompat.Builder builder;

    public TestAlarmTimeout(SeizureService service, Handler h2, Handler h, NotificationManagerCompat notifications,
                            NotificationCompat.Builder builder) {
        this.service = service;
        this.h2 = h2;
        this.h = h;
        this.notifications = notifications;
        this.builder = builder;
    }

    @Override
    public void run() {
        service.sendStatus("Test Timeout");
        // The constructor takes h2 before h, but showTestTimeout gets h first, in the same order
        // TestAlarmCountdown.confirmed uses.
        service.showTestTimeout(h, h2, notifications, 4);
    }
}
