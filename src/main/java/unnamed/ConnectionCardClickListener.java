/*
 * Plugs the "connection" step into OnboardingCardClickListener, with HomeActivity's
 * connectionOnboarding as its open flag, which closeStep sets to false.
 */
package unnamed;

import android.content.Intent;

import androidx.cardview.widget.CardView;

import com.gartaza.seizario2.HomeActivity;
import com.gartaza.seizario2.firebase.ProfileActivity;
import com.gartaza.seizario2.firebase.RegisterUserAccount;

/**
 * The connection card of the onboarding wheel: an account when signed out, the profile when signed
 * in, as the bottom navigation does.
 */
public class ConnectionCardClickListener extends OnboardingCardClickListener {
    public ConnectionCardClickListener(HomeActivity activity, CardView card) {
        super(activity, card, "connection");
    }

    @Override
    protected boolean stepOpen() {
        return activity.connectionOnboarding;
    }

    @Override
    protected void closeStep() {
        activity.connectionOnboarding = false;
    }

    @Override
    protected Intent target() {
        // A stored UserID equal to the default "random", or no stored UserID at all, counts as
        // signed out and leads to RegisterUserAccount. Any other value opens ProfileActivity.
        return activity.prefs.getString("UserID", "random").equals("random")
                ? new Intent(HomeActivity.appContext, RegisterUserAccount.class)
                : new Intent(HomeActivity.appContext, ProfileActivity.class);
    }
}
