/*
 * Drives the display of a hold-to-disarm gesture and, when the count runs out, disarms the alert.
 * Each tick turns the remaining milliseconds into whole elapsed seconds against holdTime() and
 * posts the text and percentage to the screen's UI thread. On finish it marks the owning screen as
 * disarming, cancels its alertWaitCountdown, suppresses and speaks the cancel, then schedules two
 * background tasks. One clears SeizureService.alertInProgress after 35 seconds and the other
 * closes the screen after 1.75 seconds. Every branch tests alarmScreen first to pick the target.
 */
package unnamed;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.gartaza.seizario2.AlarmScreen2;
import com.gartaza.seizario2.AlarmScreenTest;
import com.gartaza.seizario2.SeizureService;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The hold-to-disarm count of an alarm screen: AlarmScreen2, or the test copy AlarmScreenTest
 * (one of alarmScreen and testScreen is set). Held to the end, it disarms the alert and closes the
 * screen.
 */
public class AlertCountdownTimer extends CountDownTimer {
    public final AlarmScreen2 alarmScreen;
    public final AlarmScreenTest testScreen;
    /**
     * Holds whichever screen was passed in, so UI posting and finish() need no branch on screen
     * type.
     */
    public final Activity screen;
    public final TextView timerText;
    public final SeekBar progressBar;

    public void onTick(long millisUntilFinished) {
        final int holdTime = holdTime();
        // Assumes the count started at holdTime seconds, and integer division floors: holdTime 3
        // with 1200 ms left gives (3000 - 1200) / 1000 = 1, so the screen reads 1 / 3 and the bar
        // 33.
        final long elapsedTime = (holdTime * 1000 - millisUntilFinished) / 1000L;
        screen.runOnUiThread(new Runnable() {
            public void run() {
                timerText.setText(new StringBuilder("").append(elapsedTime).append(" / ").append(holdTime).toString());
                int progressValue = (int) ((elapsedTime * 100) / holdTime);
                progressBar.setProgress(progressValue);
            }
        });
    }

    public void onFinish() {
        final int holdTime = holdTime();
        if (alarmScreen != null) {
            alarmScreen.disarmInProgress = true;
            alarmScreen.alertWaitCountdown.cancel();
        } else {
            testScreen.disarmInProgress = true;
            testScreen.alertWaitCountdown.cancel();
        }
        screen.runOnUiThread(new Runnable() {
            public void run() {
                // Forces the final text and a full bar, since the last tick may have shown less
                // than holdTime.
                timerText.setText(holdTime + " / " + holdTime);
                progressBar.setProgress(100);
                Toast.makeText(screen.getApplicationContext(), "Seizario: Canceling Alert", Toast.LENGTH_SHORT).show();
            }
        });
        Timer timer = new Timer();
        if (alarmScreen != null) {
            alarmScreen.alertSuppressed = true;
            alarmScreen.speakAlert("Canceling Alert");
            // The 35-second timer is stored on the screen, so it stays reachable there after this
            // method returns.
            alarmScreen.timer = timer;
        } else {
            testScreen.alertSuppressed = true;
            testScreen.speakAlert("Canceling Alert");
            testScreen.timer = timer;
        }
        // The service-wide alertInProgress flag is cleared only once this 35-second delay has
        // passed.
        timer.schedule(new TimerTask() {
            public void run() {
                SeizureService.alertInProgress = false;
            }
        }, 35000L);
        // A separate Timer closes the screen after 1750 ms, well before the flag is cleared.
        new Timer().schedule(new TimerTask() {
            public void run() {
                screen.finish();
            }
        }, 1750);
    }

    /** The hold time in seconds (LongPressDisarmTime). */
    public int holdTime() {
        return alarmScreen != null ? alarmScreen.longPressDisarmTime : testScreen.longPressDisarmTime;
    }

    public AlertCountdownTimer(AlarmScreen2 alarmScreen2, long millisInFuture, long countDownInterval, TextView timerText, SeekBar progressBar2) {
        super(millisInFuture, countDownInterval);
        alarmScreen = alarmScreen2;
        testScreen = null;
        screen = alarmScreen2;
        this.timerText = timerText;
        progressBar = progressBar2;
        System.currentTimeMillis();
    }

    public AlertCountdownTimer(AlarmScreenTest alarmScreenTest, long millisInFuture, long countDownInterval, TextView timerText, SeekBar progressBar2) {
        super(millisInFuture, countDownInterval);
        alarmScreen = null;
        testScreen = alarmScreenTest;
        screen = alarmScreenTest;
        this.timerText = timerText;
        progressBar = progressBar2;
    }
}
