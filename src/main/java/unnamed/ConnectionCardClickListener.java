package unnamed;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.gartaza.seizario2.HomeActivity;
import com.gartaza.seizario2.R;
import com.gartaza.seizario2.firebase.ProfileActivity;
import com.gartaza.seizario2.firebase.RegisterUserAccount;

/**
 * The connection card of the onboarding wheel: an account when signed out, the profile when
 * signed in, as the bottom navigation does. Modelled on ClarityClickListener: while this step is
 * still open it advances the onboarding wheel by one and grays the card, then it opens the step's
 * screen and marks the step done.
 */
public class ConnectionCardClickListener implements View.OnClickListener {
    public final HomeActivity activity;
    public final CardView card;

    public ConnectionCardClickListener(HomeActivity activity, CardView card) {
        this.activity = activity;
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        if (activity.connectionOnboarding) {
            HomeActivity.progressWheelCount++;
            activity.prefsEditor.putInt("progressWheelCount", HomeActivity.progressWheelCount);
            activity.prefsEditor.commit();

            activity.updateProgressWheel(HomeActivity.progressWheelCount);
            card.setCardBackgroundColor(activity.getResources().getColor(R.color.grayedOut));
        }
        Bundle bundle = new Bundle();
        activity.analytics.logEvent("onboarding_connection_clicked", bundle);

        Intent intent = activity.prefs.getString("UserID", "random").equals("random")
                ? new Intent(HomeActivity.appContext, RegisterUserAccount.class)
                : new Intent(HomeActivity.appContext, ProfileActivity.class);
        try {
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(activity, card, "shared_container");
            activity.startActivity(intent, options.toBundle());
        } catch (Exception e) {
            activity.startActivity(intent);
        }
        // The step counts once: a second tap opens the screen without moving the wheel again.
        activity.connectionOnboarding = false;
        activity.prefsEditor.putBoolean("connectionOnboarding", false);
        activity.prefsEditor.commit();
    }
}
