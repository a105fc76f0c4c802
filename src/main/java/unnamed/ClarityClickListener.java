/*
 * Handles a tap on the clarity card. During onboarding it advances and saves the progress-wheel
 * count and greys out the card. On every tap it then logs an analytics event, opens the weekly
 * report and ends the onboarding step.
 */
package unnamed;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.cardview.widget.CardView;

import com.gartaza.seizario2.HomeActivity;
import com.gartaza.seizario2.R;
import com.gartaza.seizario2.WeeklyReport;

public class ClarityClickListener implements View.OnClickListener {
    public final HomeActivity activity;
    public final CardView card;

    public ClarityClickListener(HomeActivity activity, CardView card) {
        this.activity = activity;
        this.card = card;
    }

    @Override
    public void onClick(View v) {

        if (activity.clarityOnboarding) {

            // The count is a static field on HomeActivity, so every instance shares it; it is
            // stored right after the increment so the saved value matches the wheel.
            HomeActivity.progressWheelCount++;
            activity.prefsEditor.putInt("progressWheelCount", HomeActivity.progressWheelCount);
            activity.prefsEditor.commit();

            activity.updateProgressWheel(HomeActivity.progressWheelCount);
            card.setCardBackgroundColor(activity.getResources().getColor(R.color.grayedOut));
        }
        // While you're at it, take us to the weekly report
        Bundle bundle = new Bundle();
        // This event is logged on every tap, with an empty bundle, whether or not onboarding was
        // active.
        activity.analytics.logEvent("onboarding_clarity_clicked", bundle);

        Button container = activity.findViewById(R.id.seizure_button);
        Intent intent = new Intent(HomeActivity.appContext, WeeklyReport.class);
        try {
            intent.putExtra("visit_user_id","random");

            // The launch animates from the seizure button as a shared element named
            // shared_container; any exception here falls back to a plain launch with the same
            // extra and request code 99.
            ActivityOptions options = ActivityOptions.
                    makeSceneTransitionAnimation(activity, container,  "shared_container");
            activity.startActivityForResult(intent, 99, options.toBundle());
        } catch (Exception e) {

            intent.putExtra("visit_user_id","random");
            activity.startActivityForResult(intent, 99);
        }
        // Leave the onboarding tutorial. The field is cleared too, so a second tap in the same
        // session does not count the step again.
        activity.clarityOnboarding = false;
        activity.prefsEditor.putBoolean("clarityOnboarding", false);
        activity.prefsEditor.commit();
    }
}
