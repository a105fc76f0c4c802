/*
 * Each run checks the two static flags in FirebaseNotifService and, if neither is set, posts
 * itself again on the same handler after INTERVAL_MS. Stopping means quitting the handler's
 * looper, which ends that thread's message loop. checks counts the runs that found no answer.
 */
package unnamed;

import android.os.Handler;

import androidx.core.app.NotificationManagerCompat;

import com.gartaza.seizario2.firebase.FirebaseNotifService;

/**
 * Runs on the "check on me" message's background thread: once a second, for as long as the screen
 * is kept awake for the message (25 s), looks whether the user answered (CheckOnMeOK or
 * CheckOnMeNotOK set their flag). An answer takes the notification (id 9) away and clears both
 * flags for the next message; then, or when the time is up, the thread ends.
 */
public class CheckOnMeTask implements Runnable {
    public static final long INTERVAL_MS = 1000;
    public static final int MAX_CHECKS = 25;

    public final FirebaseNotifService service;
    public final Handler handler;
    /**
     * Never reset here, so one task object serves one message.
     */
    public int checks;

    public CheckOnMeTask(FirebaseNotifService service, Handler handler) {
        this.service = service;
        this.handler = handler;
    }

    @Override
    public void run() {
        if (FirebaseNotifService.meOk || FirebaseNotifService.meNotOk) {
            NotificationManagerCompat.from(service.context).cancel(9);
            FirebaseNotifService.meOk = false;
            FirebaseNotifService.meNotOk = false;
            // The flags are cleared before quitting so the next message starts unanswered;
            // quitSafely still lets messages already due run first.
            handler.getLooper().quitSafely();
            return;
        }
        checks++;
        // With MAX_CHECKS at 25 and one-second gaps, the 25th run without an answer, about 24 s
        // after the first, ends the loop.
        if (checks >= MAX_CHECKS) {
            handler.getLooper().quitSafely();
            return;
        }
        handler.postDelayed(this, INTERVAL_MS);
    }
}
