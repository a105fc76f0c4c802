/*
 * Defers starting the detection service until the posted runnable runs, holding the activity to
 * call back into.
 */
package unnamed;

import com.gartaza.seizario2.HomeActivity;

/**
 * Posted by HomeActivity for a returning user: starts detection once the screen is up, as the
 * onboarding-finished branch does at once.
 */
public class ReturningUserRunnable implements Runnable {
    public final HomeActivity activity;

    public ReturningUserRunnable(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startDetectionService();
    }
}
