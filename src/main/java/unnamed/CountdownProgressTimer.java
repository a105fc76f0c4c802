package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.CountDownTimer;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.gartaza.seizario2.TestScreenOnboarding;

import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Shows "elapsed / total" seconds and a percentage bar during the test, then ends it.
 */
public class CountdownProgressTimer extends CountDownTimer {
    public final TextView countLabel;
    public final TestScreenOnboarding onboarding;
    public final SeekBar progressBar;

    @Override // android.os.CountDownTimer
    public void onFinish() {
        TestScreenOnboarding testScreenOnboarding = this.onboarding;
        Context context = testScreenOnboarding.context;
        if (testScreenOnboarding == null) {
            throw null;
        }
        // "activity" is the ActivityManager service; the process list may be null, which the next
        // check covers.
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) context.getSystemService("activity")).getRunningAppProcesses();
        String packageName = context.getPackageName();
        if (runningAppProcesses != null) {
            // Scans for this app's foreground process; the result is not used
            Iterator<ActivityManager.RunningAppProcessInfo> iterator = runningAppProcesses.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                ActivityManager.RunningAppProcessInfo processInfo = iterator.next();
                String logLine = "keep appProcess=" + processInfo;
                // Importance 100 is the foreground level.
                if (processInfo.importance == 100 && processInfo.processName.equals(packageName)) {
                    break;
                }
            }
        }
        // skipUiReset set skips the final 100% display; onTick clears it again while progress is
        // under 2%.
        if (!TestScreenOnboarding.skipUiReset) {
            this.onboarding.runOnUiThread(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    CountdownProgressTimer.this.countLabel.setText(CountdownProgressTimer.this.onboarding.countdownSeconds + " / " + CountdownProgressTimer.this.onboarding.countdownSeconds);
                    CountdownProgressTimer.this.progressBar.setProgress(100);
                    // Duration 0 is the short toast length.
                    Toast.makeText(CountdownProgressTimer.this.onboarding.getApplicationContext(), "Seizario: Ending Test!", 0).show();
                }
            });
        }
        // stopTest runs on the Timer's background thread, not the UI thread, 1750 ms after
        // finishing, so the full-bar state stays visible first.
        new Timer().schedule(new TimerTask() {
            @Override // java.util.TimerTask, java.lang.Runnable
            public void run() {
                CountdownProgressTimer.this.onboarding.stopTest();
            }
        }, 1750L);
    }

    public CountdownProgressTimer(TestScreenOnboarding testScreenOnboarding, long millisInFuture, long countDownInterval, TextView textView, SeekBar seekBar) {
        super(millisInFuture, countDownInterval);
        this.onboarding = testScreenOnboarding;
        this.countLabel = textView;
        this.progressBar = seekBar;
    }

    @Override // android.os.CountDownTimer
    public void onTick(long millisUntilFinished) {
        // Integer division floors: with 30 s total and 27,400 ms left, (30000 - 27400) / 1000 = 2.
        final long elapsedSeconds = ((this.onboarding.countdownSeconds * 1000) - millisUntilFinished) / 1000;
        this.onboarding.runOnUiThread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                CountdownProgressTimer.this.countLabel.setText(StringUtils.newBuilder("").append(elapsedSeconds).append(" / ").append(CountdownProgressTimer.this.onboarding.countdownSeconds).toString());
                // countdownSeconds must be non-zero; 2 of 30 seconds gives 6.
                int i = (int) ((elapsedSeconds * 100) / CountdownProgressTimer.this.onboarding.countdownSeconds);
                if (i < 2) {
                    TestScreenOnboarding.skipUiReset = false;
                }
                CountdownProgressTimer.this.progressBar.setProgress(i);
            }
        });
    }
}
