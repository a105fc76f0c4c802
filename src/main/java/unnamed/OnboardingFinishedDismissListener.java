/*
 * Its onDismiss body is empty, so registering it adds no behavior; it only holds the HomeActivity
 * reference given to it.
 */
package unnamed;

import android.content.DialogInterface;

import com.gartaza.seizario2.HomeActivity;

/**
 * Runs when the "onboarding finished" dialog is gone, however it was closed. Detection and the
 * medicine reminders were already started when the dialog was posted, so nothing is left to do.
 */
public class OnboardingFinishedDismissListener implements DialogInterface.OnDismissListener {
    public final HomeActivity activity;

    public OnboardingFinishedDismissListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
