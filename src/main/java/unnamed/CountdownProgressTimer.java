/*
 * Drives the test's countdown display. Each tick posts the elapsed/total label and a percentage to
 * the UI thread. Finishing fills the bar and shows a toast unless skipUiReset is set, then calls
 * stopTest after 1750 ms. The helper methods branch on whether onboarding is null, which decides
 * the screen whose seconds, static flag and stopTest are used.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.CountDownTimer;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.gartaza.seizario2.TestScreen;
import com.gartaza.seizario2.TestScreenOnboarding;

import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Shows "elapsed / total" seconds and a percentage bar during the test, then ends it. It serves
 * TestScreenOnboarding and TestScreen (one of onboarding and testScreen is set).
 */
public class CountdownProgressTimer extends CountDownTimer {
    public final TextView countLabel;
    public final TestScreenOnboarding onboarding;
    public final TestScreen testScreen;
    /**
     * Whichever screen was passed, typed as an activity so UI updates can be posted with
     * runOnUiThread.
     */
    public final AppCompatActivity screen;
    public final SeekBar progressBar;

    /** The test's length in seconds. */
    public int countdownSeconds() {
        // Read on every call, so both the tick label and the percentage follow the screen's
        // current value.
        return onboarding != null ? onboarding.countdownSeconds : testScreen.countdownSeconds;
    }

    /** The screen's skipUiReset flag (each screen class has its own). */
    public boolean skipUiReset() {
        // These flags are static, so the value is shared by every instance of that screen class.
        return onboarding != null ? TestScreenOnboarding.skipUiReset : TestScreen.skipUiReset;
    }

    public void clearSkipUiReset() {
        if (onboarding != null) {
            TestScreenOnboarding.skipUiReset = false;
        } else {
            TestScreen.skipUiReset = false;
        }
    }

    public void stopTest() {
        if (onboarding != null) {
            onboarding.stopTest();
        } else {
            testScreen.stopTest();
        }
    }

    @Override // android.os.CountDownTimer
    public void onFinish() {
        Context context = onboarding != null ? onboarding.context : testScreen.context;
        // getRunningAppProcesses may return null, which the following check guards against.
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
                // Importance 100 is IMPORTANCE_FOREGROUND.
                if (processInfo.importance == 100 && processInfo.processName.equals(packageName)) {
                    break;
                }
            }
        }
        // With skipUiReset set, the final label, full bar and toast are skipped, but the delayed
        // stopTest below still runs.
        if (!skipUiReset()) {
            this.screen.runOnUiThread(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    CountdownProgressTimer.this.countLabel.setText(countdownSeconds() + " / " + countdownSeconds());
                    CountdownProgressTimer.this.progressBar.setProgress(100);
                    Toast.makeText(CountdownProgressTimer.this.screen.getApplicationContext(), "Seizario: Ending Test!", Toast.LENGTH_SHORT).show();
                }
            });
        }
        // A new Timer is created per finish, and its background thread, not the UI thread, calls
        // stopTest 1.75 s after onFinish.
        new Timer().schedule(new TimerTask() {
            @Override // java.util.TimerTask, java.lang.Runnable
            public void run() {
                CountdownProgressTimer.this.stopTest();
            }
        }, 1750L);
    }

    /**
     * The elapsed-time math in onTick assumes millisInFuture equals countdownSeconds() * 1000;
     * otherwise the shown seconds are offset by the difference.
     */
    public CountdownProgressTimer(TestScreenOnboarding testScreenOnboarding, long millisInFuture, long countDownInterval, TextView textView, SeekBar seekBar) {
        super(millisInFuture, countDownInterval);
        this.onboarding = testScreenOnboarding;
        this.testScreen = null;
        this.screen = testScreenOnboarding;
        this.countLabel = textView;
        this.progressBar = seekBar;
    }

    public CountdownProgressTimer(TestScreen testScreen, long millisInFuture, long countDownInterval, TextView textView, SeekBar seekBar) {
        super(millisInFuture, countDownInterval);
        this.onboarding = null;
        this.testScreen = testScreen;
        this.screen = testScreen;
        this.countLabel = textView;
        this.progressBar = seekBar;
    }

    @Override // android.os.CountDownTimer
    public void onTick(long millisUntilFinished) {
        // Example: a 30 s test with 12,400 ms left gives (30000 - 12400) / 1000 = 17 by integer
        // division.
        final long elapsedSeconds = ((countdownSeconds() * 1000) - millisUntilFinished) / 1000;
        this.screen.runOnUiThread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                CountdownProgressTimer.this.countLabel.setText(new StringBuilder("").append(elapsedSeconds).append(" / ").append(countdownSeconds()).toString());
                // Truncating percentage: 17 of 30 gives 56. A countdownSeconds of 0 makes this
                // division throw ArithmeticException.
                int i = (int) ((elapsedSeconds * 100) / countdownSeconds());
                // Only ticks under 2 percent clear the screen's skipUiReset flag, so a run that
                // reaches its early ticks shows the end-of-test UI.
                if (i < 2) {
                    clearSkipUiReset();
                }
                CountdownProgressTimer.this.progressBar.setProgress(i);
            }
        });
    }
}
