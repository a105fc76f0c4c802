/*
 * Fills in the three hooks of OnboardingCardClickListener for the "confidence" step. The step is
 * open while confidenceOnboarding is true, closing it sets that flag to false, and the card opens
 * TestScreenOnboarding.
 */
package unnamed;

import android.content.Intent;

import androidx.cardview.widget.CardView;

import com.gartaza.seizario2.HomeActivity;
import com.gartaza.seizario2.TestScreenOnboarding;

/** The confidence card of the onboarding wheel: testing detection. */
public class ConfidenceCardClickListener extends OnboardingCardClickListener {
    public ConfidenceCardClickListener(HomeActivity activity, CardView card) {
        super(activity, card, "confidence");
    }

    @Override
    protected boolean stepOpen() {
        return activity.confidenceOnboarding;
    }

    @Override
    protected void closeStep() {
        activity.confidenceOnboarding = false;
    }

    @Override
    protected Intent target() {
        return new Intent(HomeActivity.appContext, TestScreenOnboarding.class);
    }
}
