/*
 * A CountDownTimer whose ticks do nothing; only onFinish acts. When the wait runs out, it
 * suppresses the alert, speaks, shows a toast, then schedules two Timer tasks. One closes the
 * screen after 1.75 s. The other clears the service-wide alertInProgress flag after 35 s.
 */
package unnamed;

import android.os.CountDownTimer;
import android.widget.Toast;

import com.gartaza.seizario2.AlarmScreenTest;
import com.gartaza.seizario2.SeizureService;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The test alarm screen's wait: when it runs out undisarmed, the test ends and the screen closes;
 * nothing is sent.
 */
public class TestAlertWaitTimer extends CountDownTimer {
    public final AlarmScreenTest alarmScreen;

    public TestAlertWaitTimer(AlarmScreenTest alarmScreen, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.alarmScreen = alarmScreen;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // If a disarm is under way when the countdown ends, the disarm path keeps the screen and
        // none of the steps below run.
        if (alarmScreen.disarmInProgress) {
            return;
        }
        alarmScreen.alertSuppressed = true;
        alarmScreen.speakAlert("Test ended, an alert would be sent now");
        // The toast is posted through runOnUiThread so that it is shown from the screen's UI
        // thread.
        alarmScreen.runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(alarmScreen.getApplicationContext(), "Seizario: Test Alert Timed Out", Toast.LENGTH_SHORT).show();
            }
        });
        // This replaces alarmScreen.timer. The flag clears 35000 ms after the finish, so
        // alertInProgress stays true for about 33 s after the screen closes at 1750 ms.
        alarmScreen.timer = new Timer();
        alarmScreen.timer.schedule(new TimerTask() {
            public void run() {
                SeizureService.alertInProgress = false;
            }
        }, 35000L);
        new Timer().schedule(new TimerTask() {
            public void run() {
                alarmScreen.finish();
            }
        }, 1750);
    }
}
