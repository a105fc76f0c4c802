/*
 * onTick does nothing; all the work is in onFinish. It marks the screen's alert as suppressed,
 * sends through AlertSender with the screen's message as the type, speaks and shows a toast. It
 * then starts two timers: one clears SeizureService.alertInProgress after 35 s, and one closes the
 * screen after 1.75 s.
 */
package unnamed;

import android.os.CountDownTimer;
import android.widget.Toast;

import com.gartaza.seizario2.AlarmScreen2;
import com.gartaza.seizario2.SeizureService;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The alarm screen's wait (AlertWaitTime): unless the alert was disarmed meanwhile, the alert is
 * sent when it runs out, with the location LocationActivity found, and the screen closes.
 */
public class AlertWaitTimer extends CountDownTimer {
    public final AlarmScreen2 alarmScreen;

    public AlertWaitTimer(AlarmScreen2 alarmScreen, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.alarmScreen = alarmScreen;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // A disarm already under way wins over the timeout: nothing is sent and no timers start.
        if (alarmScreen.disarmInProgress) {
            return;
        }
        alarmScreen.alertSuppressed = true;
        new AlertSender(alarmScreen.getApplicationContext()).send(alarmScreen.alertMessage);
        alarmScreen.speakAlert("Sending alert");
        alarmScreen.runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(alarmScreen.getApplicationContext(), "Seizario: Sending Alert", Toast.LENGTH_SHORT).show();
            }
        });
        // As after a disarm: new alerts are held back for 35 s.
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
