package unnamed;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.gartaza.seizario2.HomeActivity;
import com.gartaza.seizario2.R;
import com.gartaza.seizario2.EmergencyContactsOnboarding;

/**
 * The safety card of the onboarding wheel: adding emergency contacts. Modelled on ClarityClickListener: while
 * this step is still open it advances the onboarding wheel by one and grays the card, then it
 * opens the step's screen and marks the step done.
 */
public class SafetyCardClickListener implements View.OnClickListener {
    public final HomeActivity activity;
    public final CardView card;

    public SafetyCardClickListener(HomeActivity activity, CardView card) {
        this.activity = activity;
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        if (activity.safetyOnboarding) {
            HomeActivity.progressWheelCount++;
            activity.prefsEditor.putInt("progressWheelCount", HomeActivity.progressWheelCount);
            activity.prefsEditor.commit();

            activity.updateProgressWheel(HomeActivity.progressWheelCount);
            card.setCardBackgroundColor(activity.getResources().getColor(R.color.grayedOut));
        }
        Bundle bundle = new Bundle();
        activity.analytics.logEvent("onboarding_safety_clicked", bundle);

        Intent intent = new Intent(HomeActivity.appContext, EmergencyContactsOnboarding.class);
        try {
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(activity, card, "shared_container");
            activity.startActivity(intent, options.toBundle());
        } catch (Exception e) {
            activity.startActivity(intent);
        }
        // The step counts once: a second tap opens the screen without moving the wheel again.
        activity.safetyOnboarding = false;
        activity.prefsEditor.putBoolean("safetyOnboarding", false);
        activity.prefsEditor.commit();
    }
}
