/*
 * Full-screen intro with two ways onward: registration or sign-in. Each logs an analytics event,
 * marks the intro as opened in "myPrefs" and finishes. The pager gets no adapter, and onCreate
 * runs hideNavigationButtons, which also writes a flag to "SeizurePrefsFile". On creation only
 * those two buttons show, while next, skip and the tab dots stay invisible. Back closes the whole
 * affinity.
 */
package com.gartaza.seizario2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.gartaza.seizario2.firebase.LoginActivityOnboarding;
import com.gartaza.seizario2.firebase.RegisterUserAccountOnboarding;

public class IntroActivity extends AppCompatActivity {

    public ViewPager viewPager;
    public Button nextButton;
    public TabLayout tabIndicator;
    public Button getStartedButton;
    public Button signInButton;
    public TextView skipText;
    public FirebaseAnalytics analytics;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    /**
     * Writes to "myPrefs", not the "SeizurePrefsFile" that onCreate uses. commit writes
     * synchronously, so the flag is stored before the caller's finish runs.
     */
    public static void markIntroOpened(IntroActivity intro) {
        SharedPreferences prefs = intro.getApplicationContext().getSharedPreferences("myPrefs",MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isIntroOpnend", true);
        editor.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        analytics = FirebaseAnalytics.getInstance(this);

        // requestWindowFeature must come before setContentView or the framework throws. The
        // fullscreen flag hides the status bar.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_intro);

        // The editor is taken before hideNavigationButtons runs, because that method writes
        // through it.
        prefs = getSharedPreferences("SeizurePrefsFile", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        getSupportActionBar().hide();

        nextButton = findViewById(R.id.btn_next);
        getStartedButton = findViewById(R.id.btn_get_started);
        signInButton = findViewById(R.id.btn_sign_in);
        tabIndicator = findViewById(R.id.tab_indicator);
        final Animation buttonAnim = AnimationUtils.loadAnimation(getApplicationContext(),
                R.animator.button_animation);

        skipText = findViewById(R.id.tv_skip);

        viewPager = findViewById(R.id.screen_viewpager);

        // With no adapter the pager holds no pages, so setupWithViewPager builds no tabs from it.
        viewPager.setAdapter(null);

        tabIndicator.setupWithViewPager(viewPager);

        // Runs only after every view it touches has been looked up.
        hideNavigationButtons();

        Bundle extras = getIntent().getExtras();

        // A true "back" extra repeats the same hiding, so the layout is the same with or without
        // it.
        if (extras != null) {
            boolean back = extras.getBoolean("back", false);
            if (back) {
                hideNavigationButtons();
            }

        }


        // All three callbacks are empty. addOnTabSelectedListener skips a listener object that is
        // already registered.
        TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }


        };
        // register the tab listener only once
        tabIndicator.addOnTabSelectedListener(tabListener);

        // Both handlers follow the same order: start the next screen, mark the intro, then finish
        // so back cannot return here.
        getStartedButton.setOnClickListener(v -> {
            Bundle params = new Bundle();
            analytics.logEvent("get_started_clicked", params);
            Intent getStarted = new Intent(getApplicationContext(), RegisterUserAccountOnboarding.class);
            startActivity(getStarted);
            markIntroOpened(IntroActivity.this);
            finish();
        });
        signInButton.setOnClickListener(v -> {
            Bundle params = new Bundle();
            analytics.logEvent("login_intro_clicked", params);
            Intent signIn = new Intent(getApplicationContext(), LoginActivityOnboarding.class);
            startActivity(signIn);
            markIntroOpened(IntroActivity.this);
            finish();
        });

    }


    /**
     * Sets "firstIntoScreenDone". INVISIBLE keeps the hidden views' space in the layout, unlike
     * GONE. Repeated calls give the same result.
     */
    public final void hideNavigationButtons() {

        prefsEditor.putBoolean("firstIntoScreenDone", true);
        prefsEditor.commit();

        nextButton.setVisibility(View.INVISIBLE);
        getStartedButton.setVisibility(View.VISIBLE);
        signInButton.setVisibility(View.VISIBLE);
        skipText.setVisibility(View.INVISIBLE);
        tabIndicator.setVisibility(View.INVISIBLE);


    }


    @Override
    public void onBackPressed() {
        // Leaves the app instead of returning to whatever launched the intro.
        finishAffinity();
    }


}
