/*
 * Asks why the user wants the app and records the answer in "SeizurePrefsFile". Each of the five
 * choice buttons sets onboardingGoalDone to true and FirstTime to false, commits and opens
 * HomeActivity. Safety, Peace, Insights and Manage also store an onboardingGoal string, while
 * Other stores none. Every choice except Insights also reports itself to Firebase Analytics as an
 * onboarding_goal user property and an event. Skip only logs an event and opens HomeActivity
 * without touching the preferences.
 */
package com.gartaza.seizario2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;
import com.google.firebase.analytics.FirebaseAnalytics;

public class GoalActivity extends AppCompatActivity {




    public FirebaseAnalytics analytics;

    /**
     * This is the same "SeizurePrefsFile" store that the settings and diary onboarding screens
     * use.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        prefs = getSharedPreferences("SeizurePrefsFile", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();




        setContentView(R.layout.onboarding_why_app);


        analytics=FirebaseAnalytics.getInstance(this);

        ActionBar aBar=getSupportActionBar();
        aBar.setCustomView(R.layout.doneid);
        aBar.setDisplayOptions(16, 30);

        // The bar is hidden right after its custom view is set, so the layout's own buttons
        // control this screen.
        aBar.hide();


        MaterialButton buttonSafety = (MaterialButton)findViewById(R.id.safety);
        buttonSafety.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                prefsEditor.putString("onboardingGoal", "Safety");
                prefsEditor.putBoolean("onboardingGoalDone", true);
                prefsEditor.putBoolean("FirstTime", false);

                // commit writes synchronously, so HomeActivity, started below, already reads
                // FirstTime as false and onboardingGoalDone as true.
                prefsEditor.commit();


                prefsEditor.commit();



                // The user property tags later analytics events with this answer, and the event
                // records the tap itself.
                analytics.setUserProperty("onboarding_goal", "Safety");

                Bundle bundle = new Bundle();
                analytics.logEvent("onboarding_goal_safety", bundle);
                Intent intent = new Intent(GoalActivity.this, HomeActivity.class);
                startActivity(intent);

            }

        });

        MaterialButton buttonPeace = (MaterialButton)findViewById(R.id.peace);
        buttonPeace.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                prefsEditor.putString("onboardingGoal", "Peace");
                prefsEditor.putBoolean("onboardingGoalDone", true);
                prefsEditor.putBoolean("FirstTime", false);

                prefsEditor.commit();


                prefsEditor.commit();

                Bundle bundle = new Bundle();
                analytics.setUserProperty("onboarding_goal", "peace");
                analytics.logEvent("onboarding_goal_peace", bundle);
                Intent intent = new Intent(GoalActivity.this, HomeActivity.class);
                startActivity(intent);

            }

        });

        // This choice stores its goal but sends no analytics property or event.
        MaterialButton buttonInsights = (MaterialButton)findViewById(R.id.insights);
        buttonInsights.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                prefsEditor.putString("onboardingGoal", "Insights");
                prefsEditor.putBoolean("onboardingGoalDone", true);
                prefsEditor.putBoolean("FirstTime", false);

                prefsEditor.commit();


                prefsEditor.commit();

                Intent intent = new Intent(GoalActivity.this, HomeActivity.class);
                startActivity(intent);

            }

        });

        MaterialButton buttonControl = (MaterialButton)findViewById(R.id.control);
        buttonControl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {


                prefsEditor.putString("onboardingGoal", "Manage");
                prefsEditor.putBoolean("onboardingGoalDone", true);
                prefsEditor.putBoolean("FirstTime", false);

                prefsEditor.commit();


                prefsEditor.commit();

                analytics.setUserProperty("onboarding_goal", "Manage");

                Bundle bundle = new Bundle();
                analytics.logEvent("onboarding_goal_manage", bundle);

                Intent intent = new Intent(GoalActivity.this, HomeActivity.class);
                startActivity(intent);

            }

        });




        // Other writes no onboardingGoal string, so any value stored earlier is kept; only the two
        // flags change.
        MaterialButton buttonOther = (MaterialButton)findViewById(R.id.other);
        buttonOther.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {


                prefsEditor.putBoolean("onboardingGoalDone", true);
                prefsEditor.putBoolean("FirstTime", false);

                prefsEditor.commit();


                prefsEditor.commit();

                Bundle bundle = new Bundle();
                analytics.setUserProperty("onboarding_goal", "Other");
                analytics.logEvent("onboarding_goal_other", bundle);
                Intent intent = new Intent(GoalActivity.this, HomeActivity.class);
                startActivity(intent);

            }

        });




        // Skipping writes no preferences, so onboardingGoalDone and FirstTime keep their earlier
        // values; only the skip event is logged.
        TextView skipFinish = (TextView)findViewById(R.id.skipfornow);

        skipFinish.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();

                analytics.logEvent("onboarding_goal_skip", bundle);
                Intent intent = new Intent(GoalActivity.this, HomeActivity.class);

                startActivity(intent);

            }


        });

    }
}
