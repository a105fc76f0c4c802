/*
 * Subclasses supply the step state and the target screen; onClick ties them to HomeActivity's
 * progress wheel and prefs.
 */
package unnamed;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.gartaza.seizario2.HomeActivity;
import com.gartaza.seizario2.R;

/**
 * A card of the onboarding wheel, modelled on ClarityClickListener: while its step is still open it
 * advances the onboarding wheel by one and grays the card, then it opens the step's screen and marks
 * the step done, so a second tap opens the screen without moving the wheel again.
 */
public abstract class OnboardingCardClickListener implements View.OnClickListener {
    public final HomeActivity activity;
    public final CardView card;
    /** The step's name: its analytics event and its "<step>Onboarding" pref. */
    public final String step;

    protected OnboardingCardClickListener(HomeActivity activity, CardView card, String step) {
        this.activity = activity;
        this.card = card;
        this.step = step;
    }

    /** Whether the step is still open (HomeActivity's "<step>Onboarding" field). */
    protected abstract boolean stepOpen();

    /** Clears HomeActivity's "<step>Onboarding" field. */
    protected abstract void closeStep();

    /** The step's screen. */
    protected abstract Intent target();

    @Override
    public void onClick(View v) {
        if (stepOpen()) {
            // The count is static on HomeActivity and is committed under "progressWheelCount", so
            // it carries over between launches; it grows only while the step is still open.
            HomeActivity.progressWheelCount++;
            activity.prefsEditor.putInt("progressWheelCount", HomeActivity.progressWheelCount);
            activity.prefsEditor.commit();

            activity.updateProgressWheel(HomeActivity.progressWheelCount);
            // getColor(int) is the older Resources call, which takes no theme.
            card.setCardBackgroundColor(activity.getResources().getColor(R.color.grayedOut));
        }
        activity.analytics.logEvent("onboarding_" + step + "_clicked", new Bundle());

        Intent intent = target();
        // If the scene transition cannot be built or started, the screen is opened without an
        // animation.
        try {
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(activity, card, "shared_container");
            activity.startActivity(intent, options.toBundle());
        } catch (Exception e) {
            activity.startActivity(intent);
        }
        // The step is closed both in memory and in the "<step>Onboarding" pref, so later taps, and
        // later launches that read the pref, skip the wheel.
        closeStep();
        activity.prefsEditor.putBoolean(step + "Onboarding", false);
        activity.prefsEditor.commit();
    }
}
