/*
 * Shows the signed-in user's profile screen and sends each tap to another screen, logging a
 * Firebase Analytics event first. onCreate must set up the window transition features before the
 * layout is inflated. It then attaches one listener to every row and icon button, and another to
 * the bottom navigation bar. Most moves to another screen use a scene transition whose shared
 * element is named "shared_container", with a MaterialFadeThrough of zero duration. Premium-only
 * targets are gated on the static HomeActivity.earlyUser and HomeActivity.subscribed flags; users
 * without access are sent to a sales page instead. The spinner callbacks drop the first event from
 * each spinner and keep later selections in the profile string fields.
 */
package com.gartaza.seizario2.firebase;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.transition.Visibility;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.gartaza.seizario2.AdvancedSettings;
import com.gartaza.seizario2.AnalyticsMain;
import com.gartaza.seizario2.Configure;
import com.gartaza.seizario2.EmergencyContacts;
import com.gartaza.seizario2.HomeActivity;
import com.gartaza.seizario2.OnboardingActivity;
import com.gartaza.seizario2.R;
import com.gartaza.seizario2.billing.AnalyticsSalesPageActivity;
import com.gartaza.seizario2.billing.FallSalesPageActivity;
import com.gartaza.seizario2.journaldatabase.ListViewLog;

import com.google.firebase.database.FirebaseDatabase;
import com.google.android.material.transition.platform.MaterialContainerTransformSharedElementCallback;
import com.google.android.material.transition.platform.MaterialFadeThrough;

/**
 * Acts as the spinner item listener for the three profile spinners that onItemSelected tells apart
 * by view id.
 */
public class ProfileActivity extends Activity implements AdapterView.OnItemSelectedListener {
    /**
     * Assigned in onCreate and used as the shared element anchor for outgoing transitions, so
     * openAnalyticsSalesPage relies on onCreate having run first.
     */
    public BottomNavigationView bottomNav;

    public SharedPreferences prefs;

    public FirebaseAnalytics analytics;

    /**
     * Set to this in onCreate and used as the fallback Intent context when building from
     * HomeActivity.appContext throws.
     */
    public Context context; //this context

    //Boolean variables for if to ignore the spinner events or not
    public Boolean ignoreSeizureFreqEvent;
    /**
     * All three flags are set to true in every onCreate, so the first callback each spinner
     * delivers only clears its flag and stores nothing.
     */
    public Boolean ignoreSeizureTypeEvent;
    public Boolean ignoreWhyAppEvent;

    //Some profile stats
    public String seizureFrequency;
    /**
     * These stay null until a spinner reports a second selection, because the first one is
     * swallowed by its ignore flag.
     */
    public String seizureType;
    public String whyAppSelection;

    /**
     * Starts the sales page without a scene transition; the subscription button and the advanced
     * settings entries use it for users who lack premium access.
     */
    public void openFallSalesPage() {
        Intent i = new Intent(this, FallSalesPageActivity.class);
        startActivity(i);
    }

    /**
     * Tries a shared element transition anchored on the bottom bar first; if starting that way
     * throws, it starts the page again without animation options.
     */
    public void openAnalyticsSalesPage() {
        Intent i = new Intent(context, AnalyticsSalesPageActivity.class);
        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(
                this,
                bottomNav,
                "shared_container");

        final String userID = "random";

        // onActivityResult reacts only to 2345, so the result of this launch triggers nothing on
        // return.
        int REQUEST_CODE = 9999;

        try {

            startActivityForResult(i, REQUEST_CODE, options.toBundle());

        } catch (Exception e) {

            // The visit_user_id extra is added only on this fallback path, never on the animated
            // launch above.
            i.putExtra("visit_user_id", userID);
            startActivityForResult(i, REQUEST_CODE);
        }
    }

    /**
     * ACTION_SENDTO with a bare mailto: URI limits the chooser to apps that handle email; the
     * recipient and subject travel as extras.
     */
    public void sendFeedbackEmail() {
        Intent emailIntent = new Intent();
        emailIntent.setAction(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:"));
        String[] to = {"feedback@app.example"};
        emailIntent.putExtra(Intent.EXTRA_EMAIL, to);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Seizario Feedback");
        Intent chooser = Intent.createChooser(emailIntent, "Send Email");
        // This request code must match the 2345 check in onActivityResult, or the transitions are
        // not restored when the user returns.
        startActivityForResult(chooser, 2345);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Restore the shared element transitions when returning from the feedback email
        if (requestCode == 2345) {
            // Repeats the window setup from onCreate, so later launches from this screen can still
            // animate on the shared container.
            setEnterSharedElementCallback(
                    new MaterialContainerTransformSharedElementCallback()
            );

            Visibility visibility = new MaterialFadeThrough();
            visibility.addTarget(android.R.id.content);
            // A zero duration makes the fade-through finish at once, so the swap behaves as a cut
            // rather than a visible fade.
            visibility.setDuration(0);

            setExitSharedElementCallback(new MaterialContainerTransformSharedElementCallback());

            getWindow().setSharedElementEnterTransition(visibility);
            getWindow().setSharedElementExitTransition(visibility);
            // This name must equal the "shared_container" string passed by each
            // makeSceneTransitionAnimation call for the shared element to pair up.
            findViewById(android.R.id.content).setTransitionName("shared_container");
        }
    }

    /**
     * Back does not go through super here. It opens HomeActivity with the same bottom bar shared
     * element transition as the Home tab, so this activity is not finished by the press.
     */
    @Override
    public void onBackPressed() {

        BottomNavigationView bottomNavigationView = (BottomNavigationView) findViewById(R.id.nav_view);

        final Intent i = new Intent(getApplicationContext(), HomeActivity.class);

        String thisFocus = "this is the focus: " + getCurrentFocus();

        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(
                this,
                bottomNavigationView,
                "shared_container");

        startActivity(i, options.toBundle());

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Android only accepts requestFeature before any content is added, which is why this comes
        // ahead of super.onCreate and setContentView.
        getWindow().requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);

        findViewById(android.R.id.content).setTransitionName("shared_container");

        setEnterSharedElementCallback(
                new MaterialContainerTransformSharedElementCallback()
        );

        Visibility visibility = new MaterialFadeThrough();
        visibility.addTarget(android.R.id.content);
        visibility.setDuration(0);

        context = this;

        setExitSharedElementCallback(new MaterialContainerTransformSharedElementCallback());

        getWindow().setSharedElementEnterTransition(visibility);
        getWindow().setSharedElementExitTransition(visibility);

        // Draws shared elements inside their own view hierarchy instead of the window overlay
        // during the transition.
        getWindow().setSharedElementsUseOverlay(false);



        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_profile);



        FirebaseAuth.getInstance();
        analytics = FirebaseAnalytics.getInstance(this);

        FirebaseFirestore.getInstance();
        // Opens the private preferences file by name; other screens read the same data only if
        // they open the same name.
        prefs = getSharedPreferences("SeizurePrefsFile", Context.MODE_PRIVATE);

       String settingsDocRefName = prefs.getString("settingsDocRef", "");

        //Setup references
        FirebaseDatabase.getInstance().getReference().child("Users");
        FirebaseDatabase.getInstance().getReference().child("Chat Requests");
        FirebaseDatabase.getInstance().getReference().child("Contacts");
        FirebaseDatabase.getInstance().getReference().child("Notifications");

        final ConstraintLayout constraintLayout;

        constraintLayout = (ConstraintLayout) findViewById(R.id.profile_layout);


        // Resetting these on every create also re-arms the first-event skip after a configuration
        // change recreates the activity.
        ignoreWhyAppEvent = true;
        ignoreSeizureTypeEvent = true;
        ignoreSeizureFreqEvent = true;




        //Setup the bottom navigation bar for this activity
        bottomNav = findViewById(R.id.nav_view);
        // Marks Profile as the current tab before the listener below is attached, so this call
        // cannot trigger navigation.
        bottomNav.setSelectedItemId(R.id.profile_dashboard);
        bottomNav.setItemTextColor(ColorStateList.valueOf(Color.WHITE));
        bottomNav.setItemIconTintList(ColorStateList.valueOf(Color.WHITE));
        // Every branch logs its own event name, builds the Intent and tries an animated launch
        // before falling back to a plain one. The handler always returns false, so the bar does
        // not move its highlight and Profile stays marked while the next screen opens.
        bottomNav.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                Intent i;
                Intent j;

                if (menuItem.getItemId() == R.id.navigation_home) {
                        Bundle bundle1 = new Bundle();
                        analytics.logEvent("home_bottom", bundle1);
                        // Building an Intent from a null HomeActivity.appContext throws, so each
                        // tab falls back to this activity's context.
                        try {
                            i = new Intent(
                                    HomeActivity.appContext,
                                    HomeActivity.class);
                        } catch (Exception e) {
                            i = new Intent(context, HomeActivity.class);
                        }
                        try {
                            final String userID = "random";

                            i.putExtra("visit_user_id", userID);
                            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(
                                    ProfileActivity.this,
                                    bottomNav,
                                    "shared_container");
                            startActivity(i, options.toBundle());
                        } catch (Exception e) {
                            final String userID = "random";

                            i.putExtra("visit_user_id", userID);
                            startActivity(i);
                        }
                        // Returning false tells the bar not to display Home as selected.
                        return false;
                } else if (menuItem.getItemId() == R.id.journal_dashboard) {
                        Bundle bundle2 = new Bundle();
                        analytics.logEvent("journal_bottom", bundle2);
                        try {
                            j = new Intent(
                                    HomeActivity.appContext,
                                    ListViewLog.class);
                        } catch (Exception e) {
                            j = new Intent(context, ListViewLog.class);
                        }
                        // If building the animation options or the animated start throws, the
                        // catch starts the same Intent without options.
                        try {
                            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(
                                    ProfileActivity.this,
                                    bottomNav,
                                    "shared_container");
                            final String userID = "random";

                            j.putExtra("visit_user_id", userID);
                            startActivity(j, options.toBundle());
                        } catch (Exception e) {
                            final String userID = "random";

                            j.putExtra("visit_user_id", userID);
                            startActivity(j);
                        }
                        return false;
                } else if (menuItem.getItemId() == R.id.caregiver_dashboard) {
                        Bundle bundle3 = new Bundle();
                        analytics.logEvent("emergency_contacts_bottom", bundle3);
                        Intent k;

                        try {
                            k = new Intent(
                                    HomeActivity.appContext,
                                    EmergencyContacts.class);
                        } catch (Exception e) {
                            k = new Intent(context, EmergencyContacts.class);
                        }
                        try {
                            final String userID = "random";

                            k.putExtra("visit_user_id", userID);
                            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(
                                    ProfileActivity.this,
                                    bottomNav,
                                    "shared_container");
                            startActivity(k, options.toBundle());
                        } catch (Exception e) {
                            final String userID = "random";

                            k.putExtra("visit_user_id", userID);
                            startActivity(k);
                        }
                        return false;
                } else if (menuItem.getItemId() == R.id.navigation_data) {

                        // Both outer branches run the same steps, so the result depends only on
                        // subscribed. For example, earlyUser true and subscribed false logs
                        // analytics_subscribe_bottom and opens the analytics sales page.
                        // Subscribed users get AnalyticsMain with no scene transition.
                        if (HomeActivity.earlyUser) {
                            if (HomeActivity.subscribed) {
                                Bundle bundle6 = new Bundle();
                                analytics.logEvent("analytics_bottom", bundle6);
                                Intent l;

                                try {
                                    l = new Intent(
                                            HomeActivity.appContext,
                                            AnalyticsMain.class);
                                } catch (Exception e) {
                                    l = new Intent(context, AnalyticsMain.class);
                                }

                                final String userID = "random";

                                l.putExtra("visit_user_id", userID);

                                startActivity(l);
                            } else {
                                Bundle bundle9 = new Bundle();
                                analytics.logEvent("analytics_subscribe_bottom", bundle9);
                                openAnalyticsSalesPage();
                            }
                        } else {
                            if (HomeActivity.subscribed) {
                                Bundle bundle7 = new Bundle();
                                analytics.logEvent("analytics_bottom", bundle7);
                                Intent l;

                                try {
                                    l = new Intent(
                                            HomeActivity.appContext,
                                            AnalyticsMain.class);
                                } catch (Exception e) {
                                    l = new Intent(context, AnalyticsMain.class);
                                }

                                final String userID = "random";

                                l.putExtra("visit_user_id", userID);

                                startActivity(l);

                            } else {
                                Bundle bundle8 = new Bundle();
                                analytics.logEvent("analytics_subscribe_bottom", bundle8);
                                openAnalyticsSalesPage();
                            }
                        }
                }
                // Any other item, including Profile itself, ends here and does nothing but return
                // false.
                return false;
            }
        });





        final ImageButton accountSettingsButton = (ImageButton) findViewById(R.id.account_settings_button);
        accountSettingsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Bundle bundle1 = new Bundle();
                analytics.logEvent("account_settings_onclicked", bundle1);
                ProfileActivity.this.startActivity(new Intent(ProfileActivity.this, AccountSettingsActivity.class));
            }
        });

        LinearLayout accountSettingsButtonLayout = (LinearLayout) findViewById(R.id.account_settings_layout);
        accountSettingsButtonLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Bundle bundle1 = new Bundle();
                analytics.logEvent("account_settings_onclicked", bundle1);
                ProfileActivity.this.startActivity(new Intent(ProfileActivity.this, AccountSettingsActivity.class));
            }
        });

        final ImageButton change_sub_button = (ImageButton) findViewById(R.id.change_sub_button);
        final TextView subscribed_text = (TextView) findViewById(R.id.subscribed_text);

        // Early users never see the premium section of the profile.
        if (HomeActivity.earlyUser) {
            final View premium_settings = findViewById(R.id.profile_premium_layout);
            premium_settings.setVisibility(View.GONE);
        }

        // Subscribed users see Premium and the change button is hidden. Everyone else sees Basic,
        // and the button opens the fall sales page.
        if (HomeActivity.subscribed) {
            subscribed_text.setText("Subscription: Premium");
            change_sub_button.setVisibility(View.GONE);

        } else {
            subscribed_text.setText("Subscription: Basic");
            change_sub_button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Bundle bundle1 = new Bundle();
                    analytics.logEvent("premium_status_onclicked", bundle1);
                    ProfileActivity.this.openFallSalesPage();
                }
            });
        }


        // Each entry has both a row layout and an icon button wired to identical listeners, so a
        // tap anywhere on the row behaves the same.
        LinearLayout aboutYouButtonLayout = (LinearLayout) findViewById(R.id.about_you_layout);
        aboutYouButtonLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Bundle bundle1 = new Bundle();
                analytics.logEvent("personal_info_onclicked", bundle1);
                ProfileActivity.this.startActivity(new Intent(ProfileActivity.this, PersonalInfo.class));
            }
        });


        final ImageButton aboutYouButton = (ImageButton) findViewById(R.id.about_you_button);
        aboutYouButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Bundle bundle1 = new Bundle();
                analytics.logEvent("personal_info_onclicked", bundle1);
                ProfileActivity.this.startActivity(new Intent(ProfileActivity.this, PersonalInfo.class));
            }
        });

        LinearLayout settingsButtonLayout = (LinearLayout) findViewById(R.id.settings_layout);
        settingsButtonLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Bundle bundle1 = new Bundle();
                analytics.logEvent("settings_onclicked", bundle1);
                ProfileActivity.this.startActivity(new Intent(ProfileActivity.this, Configure.class));
            }
        });


        final ImageButton settingsButton = (ImageButton) findViewById(R.id.settings_button);
        settingsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Bundle bundle1 = new Bundle();
                analytics.logEvent("settings_onclicked", bundle1);
                ProfileActivity.this.startActivity(new Intent(ProfileActivity.this, Configure.class));
            }
        });

        LinearLayout settingsButtonLayout2 = (LinearLayout) findViewById(R.id.advanced_settings_layout);
        // The listener is chosen once, here, from the flags at create time, so a flag that changes
        // later takes effect only after the activity is recreated. For example, earlyUser false
        // and subscribed false gives the sales page listener.
        settingsButtonLayout2.setOnClickListener(HomeActivity.earlyUser || HomeActivity.subscribed ? new View.OnClickListener() {
            public void onClick(View view) {
                Bundle bundle1 = new Bundle();
                analytics.logEvent("advanced_settings_onclicked", bundle1);
                ProfileActivity.this.startActivity(new Intent(ProfileActivity.this, AdvancedSettings.class));
            }
        } : new View.OnClickListener() {
            public void onClick(View view) {
                Bundle bundle1 = new Bundle();
                analytics.logEvent("advanced_settings_premium_onclicked", bundle1);
                ProfileActivity.this.openFallSalesPage();

            }
        });


        final ImageButton advancedSettingsButton = (ImageButton) findViewById(R.id.advanced_settings_button);
        // Uses the same create-time choice as the advanced settings row, so the icon and the row
        // always lead to the same place.
        advancedSettingsButton.setOnClickListener(HomeActivity.earlyUser || HomeActivity.subscribed ? new View.OnClickListener() {
            public void onClick(View view) {
                Bundle bundle1 = new Bundle();
                analytics.logEvent("advanced_settings_onclicked", bundle1);
                ProfileActivity.this.startActivity(new Intent(ProfileActivity.this, AdvancedSettings.class));
            }
        } : new View.OnClickListener() {
            public void onClick(View view) {
                Bundle bundle1 = new Bundle();
                analytics.logEvent("advanced_settings_premium_onclicked", bundle1);
                ProfileActivity.this.openFallSalesPage();

            }
        });



        // The feedback icon and row both log feedback_onclicked and go through sendFeedbackEmail.
        final ImageButton FeedbackButton = (ImageButton) findViewById(R.id.feedback_button);
        FeedbackButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Bundle bundle1 = new Bundle();
                analytics.logEvent("feedback_onclicked", bundle1);
                ProfileActivity.this.sendFeedbackEmail();
            }
        });

        LinearLayout feedbackButtonLayout = (LinearLayout) findViewById(R.id.feedback_layout);
        feedbackButtonLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Bundle bundle1 = new Bundle();
                analytics.logEvent("feedback_onclicked", bundle1);
                ProfileActivity.this.sendFeedbackEmail();
            }
        });


        // Help reopens the onboarding flow rather than a separate help screen.
        LinearLayout helpButtonLayout = (LinearLayout) findViewById(R.id.help_layout);
        helpButtonLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Bundle bundle1 = new Bundle();
                analytics.logEvent("help_onclicked", bundle1);
                ProfileActivity.this.startActivity(new Intent(ProfileActivity.this, OnboardingActivity.class));
            }
        });

    }

    /**
     * The int parameter is the selected position and is passed to getItemAtPosition. The cast
     * assumes every adapter holds Strings; any other item type would throw ClassCastException.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int id, long l) {
        String idtext = "this is the id: " + id + " this is the view: : " + view;
        // The spinner is picked by its view id; ids matching none of the three are ignored.
        if (adapterView.getId() == R.id.seizure_freq_spinner) {
                if (ignoreSeizureFreqEvent) {
                    ignoreSeizureFreqEvent = false;
                } else {
                    // Stored only in this field; nothing shown in this class writes it back to
                    // preferences or Firebase.
                    seizureFrequency = (String) adapterView.getItemAtPosition(id);
                }
        } else if (adapterView.getId() == R.id.seizure_type_spinner) {
                if (ignoreSeizureTypeEvent) {
                    ignoreSeizureTypeEvent = false;
                } else {
                    seizureType = (String) adapterView.getItemAtPosition(id);
                }
        } else if (adapterView.getId() == R.id.why_app_spinner) {
                if (ignoreWhyAppEvent) {
                    ignoreWhyAppEvent = false;
                } else {
                    whyAppSelection = (String) adapterView.getItemAtPosition(id);
                }
        }
    }

    /**
     * Clearing a selection leaves the stored strings unchanged.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up action is consumed here without navigating, so the system never handles
        // it.
        if (item.getItemId() == android.R.id.home) {
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
