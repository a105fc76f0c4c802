/*
 * Fills in OnboardingCardClickListener for the safety step: tag "safety", the step's open state
 * kept in activity.safetyOnboarding, and EmergencyContactsOnboarding as the screen opened.
 */
package unnamed;

import android.content.Intent;

import androidx.cardview.widget.CardView;

import com.gartaza.seizario2.HomeActivity;
import com.gartaza.seizario2.EmergencyContactsOnboarding;

/** The safety card of the onboarding wheel: adding emergency contacts. */
public class SafetyCardClickListener extends OnboardingCardClickListener {
    public SafetyCardClickListener(HomeActivity activity, CardView card) {
        super(activity, card, "safety");
    }

    @Override
    protected boolean stepOpen() {
        return activity.safetyOnboarding;
    }

    @Override
    protected void closeStep() {
        // Clearing the flag marks the step done, so stepOpen returns false from then on.
        activity.safetyOnboarding = false;
    }

    @Override
    protected Intent target() {
        return new Intent(HomeActivity.appContext, EmergencyContactsOnboarding.class);
    }
}
