/*
 * Shows a sales page for the analytics feature and routes the bottom navigation bar to the app's
 * other screens. It sets up the billing objects, strikes through the old price, and starts a
 * purchase of the second listed product when the trial button is tapped. Each navigation branch
 * logs an analytics event, then launches its activity with a shared-element transition on the bar;
 * if that throws, it retries as a plain launch. The profile tab chooses between account creation
 * and the profile screen from the stored UserID. The KeyInfo methods hand out the billing manager
 * and report fixed false flags.
 */
package com.gartaza.seizario2.billing;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.gartaza.seizario2.EmergencyContacts;
import com.gartaza.seizario2.HomeActivity;
import com.gartaza.seizario2.R;
import com.gartaza.seizario2.firebase.ProfileActivity;
import com.gartaza.seizario2.firebase.RegisterUserAccount;
import com.gartaza.seizario2.journaldatabase.ListViewLog;

import java.util.List;

import unnamed.BillingManager;
import unnamed.BillingSubscriptionChecker;
import unnamed.KeyInfo;
import unnamed.ReportNavigator;
import unnamed.StoryItem;

public class AnalyticsSalesPageActivity extends AppCompatActivity implements KeyInfo {

    /**
     * Static and set to this in onCreate; the navigation listener builds its intents from it, so
     * it holds the most recently created instance of this page.
     */
    public static Context sharedContext;
    public SharedPreferences prefs;
    public List<StoryItem> skuDetailsList;
    public BillingManager billingManager;


    public FirebaseAnalytics analytics;

    public BottomNavigationView bottomNavigation;
    public BillingSubscriptionChecker billingProvider;
    public ReportNavigator purchaseFlow;



    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.early_user_analytics_acquire_fragment);

        // Read by the profile branch of the navigation listener to decide whether an account
        // exists.
        prefs = this.getSharedPreferences("SeizurePrefsFile", Context.MODE_PRIVATE);

        billingProvider = new BillingSubscriptionChecker(this);

        // The checker is built first because its listener is what BillingManager is given to
        // report back to.
        billingManager = new BillingManager(this, billingProvider.listener);


        // Purchases are queried at once only when the manager already holds response code 0 right
        // after construction; any other code skips the query here.
        if (billingManager != null && billingManager.lastResponseCode == 0) {
            billingManager.queryPurchases2();
        }



        TextView crossedOutPrice = findViewById(R.id.strikethrough_price);
        // OR-ing the flag keeps whatever paint flags the view already had and adds the line
        // through the text.
        crossedOutPrice.setPaintFlags(crossedOutPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        findViewById(R.id.start_free_trial_button).setOnClickListener(
                new View.OnClickListener() {
                    // analytics is assigned further down in onCreate, but taps only arrive after
                    // onCreate returns, so it is set by then. Index 1 needs skuDetailsList to hold
                    // at least two entries at the time of the tap.
                    public void onClick(View v) {
                        Bundle params = new Bundle();
                        analytics.logEvent("analytics_sales_page_buy_click", params);
                        purchaseFlow.startPurchase(skuDetailsList.get(1));
                    }
                });


        analytics = FirebaseAnalytics.getInstance(this);

        sharedContext = this;
        bottomNavigation = findViewById(R.id.nav_view);
        // Marks the data tab, which this page stands in for, as selected.
        bottomNavigation.setSelectedItemId(R.id.navigation_data);
        bottomNavigation.setItemTextColor(ColorStateList.valueOf(Color.WHITE));
        bottomNavigation.setItemIconTintList(ColorStateList.valueOf(Color.WHITE));

        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                Intent intent ;
                ActivityOptions options;
                Intent intent2;
                ActivityOptions options2;

                int itemId = item.getItemId();
                if (itemId == R.id.navigation_home) {
                        Bundle emergencyBottombar = new Bundle();
                        analytics.logEvent("home_bottom", emergencyBottombar);

                        intent = new Intent(sharedContext, HomeActivity.class);
                        // If building the transition or starting with it throws, the catch
                        // launches the same intent without animation. The extra is put again
                        // there, which just overwrites the same value.
                        try {
                            intent.putExtra("visit_user_id", "random");
                            options = ActivityOptions.makeSceneTransitionAnimation(AnalyticsSalesPageActivity.this, bottomNavigation, "shared_container");
                            startActivity(intent, options.toBundle());

                        } catch (Exception e) {
                            intent.putExtra("visit_user_id", "random");
                            startActivity(intent);
                        }
                        return true;
                }
                if (itemId == R.id.caregiver_dashboard) {
                        Bundle homeBottombar = new Bundle();
                        analytics.logEvent("emergency_bottom", homeBottombar);

                        intent2 = new Intent(sharedContext, EmergencyContacts.class);
                        try {
                            // Here the options are built before the extra is set. If
                            // makeSceneTransitionAnimation throws, the extra is first added in the
                            // catch.
                            options2 = ActivityOptions.makeSceneTransitionAnimation(AnalyticsSalesPageActivity.this, bottomNavigation, "shared_container");
                            intent2.putExtra("visit_user_id", "random");
                            startActivity(intent2, options2.toBundle());

                        } catch (Exception e) {
                            intent2.putExtra("visit_user_id", "random");
                            startActivity(intent2);
                        }
                        return true;
                }
                if (itemId == R.id.journal_dashboard) {
                        Bundle journalBottombar = new Bundle();
                        analytics.logEvent("journal_bottom", journalBottombar);

                        // Unlike the other branches, the options are built outside the try, so
                        // only a failure in startActivity falls back to the plain launch.
                        ActivityOptions transitionActivityOptions = ActivityOptions.makeSceneTransitionAnimation(AnalyticsSalesPageActivity.this, bottomNavigation, "shared_container");

                        Intent journaloptions = new Intent(sharedContext, ListViewLog.class);
                        try {
                            journaloptions.putExtra("visit_user_id", "random");
                            startActivity(journaloptions, transitionActivityOptions.toBundle());
                        } catch (Exception e) {
                            journaloptions.putExtra("visit_user_id", "random");
                            startActivity(journaloptions);

                        }
                        return true;
                }
                if (itemId == R.id.profile_dashboard) {


                        // A missing UserID reads as "random", so both no stored ID and a stored
                        // "random" count as no account and open registration.
                        if (prefs.getString("UserID","random").equals("random")) {


                            Bundle createAccountBottomBar = new Bundle();
                            analytics.logEvent("create_account_bottom", createAccountBottomBar);

                            Intent signinintent = new Intent(sharedContext, RegisterUserAccount.class);
                            try {

                                ActivityOptions signinoptions = ActivityOptions.makeSceneTransitionAnimation(AnalyticsSalesPageActivity.this, bottomNavigation, "shared_container");
                                signinintent.putExtra("visit_user_id", "random");
                                startActivity(signinintent, signinoptions.toBundle());
                            } catch (Exception e) {
                                signinintent.putExtra("visit_user_id", "random");
                                startActivity(signinintent);

                            }

                        }

                        else {

                            // Unlike the other targets, the profile launch carries no
                            // visit_user_id extra.
                            intent = new Intent(sharedContext, ProfileActivity.class);


                            Bundle profileBottombar = new Bundle();
                            analytics.logEvent("profile_bottom", profileBottombar);

                            try {
                                options = ActivityOptions.makeSceneTransitionAnimation(AnalyticsSalesPageActivity.this, bottomNavigation, "shared_container");
                                startActivity(intent, options.toBundle());

                            } catch (Exception e) {

                                startActivity(intent);
                            }

                        }

                        return true;
                }
                // Items matching none of the ids also return true, so any tapped item is shown as
                // selected.
                return true;
            }
        });




    }

    @Override
    public BillingManager getParameters() {
        return billingManager;
    }


    @Override
    public boolean hasIdRequirement() {
        return false;
    }


    @Override
    public boolean isEnabled() {
        return false;
    }


    @Override
    public boolean isPrimary() {
        return false;
    }

}
