/*
 * Holds the activity, which the click never uses. Dismissing the dialog also runs its dismiss
 * listener, if one is set.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.gartaza.seizario2.HomeActivity;

/**
 * The "onboarding finished" dialog's OK button: closes the dialog.
 */
public class OnboardingFinishedClickListener implements View.OnClickListener {
    public final HomeActivity activity;
    public final Dialog dialog;

    public OnboardingFinishedClickListener(HomeActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
