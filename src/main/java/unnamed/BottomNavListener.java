/*
 * Handles taps on the bottom navigation bar of a HomeActivity. For each of four menu ids it logs
 * an analytics event through activity.analytics and then starts the matching screen. Most branches
 * first try a scene transition that shares a navigation view under the name "shared_container"; if
 * building or starting that transition throws, they start the same intent without it. The profile
 * item checks the stored "UserID" preference to choose between the profile screen and the
 * registration screen, and the data item checks HomeActivity.subscribed to choose between the
 * analytics screen and the sales screen. Every path returns false, so the bar does not mark the
 * tapped item as selected.
 */
package unnamed;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.gartaza.seizario2.AnalyticsMain;
import com.gartaza.seizario2.EmergencyContacts;
import com.gartaza.seizario2.HomeActivity;
import com.gartaza.seizario2.R;
import com.gartaza.seizario2.billing.AnalyticsSalesPageActivity;
import com.gartaza.seizario2.firebase.ProfileActivity;
import com.gartaza.seizario2.firebase.RegisterUserAccount;
import com.gartaza.seizario2.journaldatabase.ListViewLog;

public class BottomNavListener implements BottomNavigationView.OnNavigationItemSelectedListener {
    /**
     * Host activity: every branch uses its analytics logger and start methods, and only the
     * profile item reads its prefs.
     */
    public final HomeActivity activity;
    /**
     * Shared element for the transitions in the caregiver, profile and journal branches; the sales
     * branch looks the bar up again by R.id.nav_view.
     */
    public final BottomNavigationView navView;

    public BottomNavListener(HomeActivity activity, BottomNavigationView navView) {
        this.activity = activity;
        this.navView = navView;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        Intent intent;
        Bundle options;
        Exception e;

        int itemId = menuItem.getItemId();
        // Resource ids are not constants in this build, so the items are told apart with ifs.
        if (itemId == R.id.caregiver_dashboard) {
                Bundle caregiver = new Bundle();
                activity.analytics.logEvent("emergency_bottom", caregiver);
                intent = new Intent(HomeActivity.appContext, EmergencyContacts.class);
                try {
                    // The options are built inside the try, so a failure here or in the start call
                    // drops to the plain start below. Putting the extra again there only
                    // overwrites the same key with the same value.
                    options = ActivityOptions.makeSceneTransitionAnimation(activity, navView, "shared_container").toBundle();
                    intent.putExtra("visit_user_id", "random");
                    activity.startActivity(intent, options);
                    return false;
                } catch (Exception ex) {
                    e = ex;
                }
                intent.putExtra("visit_user_id", "random");
                activity.startActivity(intent);
                return false;

        } else if (itemId == R.id.profile_dashboard) {
                // A missing UserID reads as the default "random", which counts as no account. For
                // example, with no UserID stored, getString returns "random", equals matches, and
                // control falls through to the registration branch.
                if (!activity.prefs.getString("UserID", "random").equals("random")) {
                    Bundle profileEvent = new Bundle();
                    activity.analytics.logEvent("profile_bottom", profileEvent);
                    intent = new Intent(HomeActivity.appContext, ProfileActivity.class);
                    try {
                        options = ActivityOptions.makeSceneTransitionAnimation(activity, navView, "shared_container").toBundle();
                        intent.putExtra("visit_user_id", "random");
                        activity.startActivity(intent, options);
                        return false;
                    } catch (Exception ex) {
                        e = ex;
                    }
                    intent.putExtra("visit_user_id", "random");
                    activity.startActivity(intent);
                    return false;
                }

                Bundle accountEvent = new Bundle();
                activity.analytics.logEvent("create_account_bottom", accountEvent);
                intent = new Intent(HomeActivity.appContext, RegisterUserAccount.class);
                try {
                    options = ActivityOptions.makeSceneTransitionAnimation(activity, navView, "shared_container").toBundle();
                    intent.putExtra("visit_user_id", "random");
                    activity.startActivity(intent, options);
                    return false;
                } catch (Exception ex) {
                    e = ex;
                }
                intent.putExtra("visit_user_id", "random");
                activity.startActivity(intent);
                return false;

        } else if (itemId == R.id.journal_dashboard) {
                Bundle journalEvent = new Bundle();
                activity.analytics.logEvent("journal_bottom", journalEvent);
                intent = new Intent(HomeActivity.appContext, ListViewLog.class);
                try {
                    intent.putExtra("visit_user_id", "random");
                    options = ActivityOptions.makeSceneTransitionAnimation(activity,
                            navView, "shared_container").toBundle();
                    // Started for a result with request code 99, so the activity's result callback
                    // receives it under that code.
                    activity.startActivityForResult(intent, 99, options);
                    return false;
                } catch (Exception ex) {
                    e = ex;
                }
                intent.putExtra("visit_user_id", "random");
                activity.startActivityForResult(intent, 99);
                return false;

        } else if (itemId == R.id.navigation_data) {
                boolean flag = HomeActivity.earlyUser;
                // Subscribed users go straight to the analytics screen with a plain start, with no
                // transition and no result request.
                if (HomeActivity.subscribed) {
                    Bundle analyticsEvent = new Bundle();
                    activity.analytics.logEvent("analytics_bottom", analyticsEvent);
                    intent = new Intent(HomeActivity.appContext, AnalyticsMain.class);
                    intent.putExtra("visit_user_id", "random");
                    activity.startActivity(intent);
                    return false;
                }
                Bundle salesEvent = new Bundle();
                activity.analytics.logEvent("analytics_subscribe_bottom", salesEvent);
                intent = new Intent(HomeActivity.appContext, AnalyticsSalesPageActivity.class);
                // These options are built before the try, so only a failure of
                // startActivityForResult itself reaches the fallback.
                ActivityOptions salesOptions = ActivityOptions.makeSceneTransitionAnimation(activity,
                        (BottomNavigationView) activity.findViewById(R.id.nav_view), "shared_container");
                try {
                    activity.startActivityForResult(intent, 9999, salesOptions.toBundle());
                    return false;
                } catch (Exception ex) {
                    e = ex;
                }
                // Only this fallback start adds the visit_user_id extra; the transition start
                // above sends the intent without it.
                intent.putExtra("visit_user_id", "random");
                activity.startActivityForResult(intent, 9999);
                return false;
        }
        // Any other item id starts nothing.
        return false;
    }
}
