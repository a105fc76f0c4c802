package unnamed;

import android.os.CountDownTimer;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.gartaza.seizario2.AlarmScreen2;
import com.gartaza.seizario2.SeizureService;

import java.util.Timer;
import java.util.TimerTask;

public class AlertCountdownTimer extends CountDownTimer {
    public final AlarmScreen2 alarmScreen;
    public final TextView timerText;
    public final SeekBar progressBar;

    public void onTick(long millisUntilFinished) {
        final long elapsedTime = (alarmScreen.longPressDisarmTime * 1000 - millisUntilFinished) / 1000L;
        alarmScreen.runOnUiThread(new Runnable() {
            public void run() {
                timerText.setText(StringUtils.newBuilder("").append(elapsedTime).append(" / ").append(alarmScreen.longPressDisarmTime).toString());
                int progressValue = (int) ((elapsedTime * 100) / alarmScreen.longPressDisarmTime);
                progressBar.setProgress(progressValue);
            }
        });
    }

    public void onFinish() {
        alarmScreen.disarmInProgress = true;
        alarmScreen.alertWaitCountdown.cancel();
        alarmScreen.runOnUiThread(new Runnable() {
            public void run() {
                timerText.setText(alarmScreen.longPressDisarmTime + " / " + alarmScreen.longPressDisarmTime);
                progressBar.setProgress(100);
                Toast.makeText(alarmScreen.getApplicationContext(), "Seizario: Canceling Alert", Toast.LENGTH_SHORT).show();
            }
        });
        alarmScreen.alertSuppressed = true;
        alarmScreen.speakAlert("Canceling Alert");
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

    public AlertCountdownTimer(AlarmScreen2 alarmScreen2, long millisInFuture, long countDownInterval, TextView timerText, SeekBar progressBar2) {
        super(millisInFuture, countDownInterval);
        alarmScreen = alarmScreen2;
        this.timerText = timerText;
        progressBar = progressBar2;
        System.currentTimeMillis();
    }
}
