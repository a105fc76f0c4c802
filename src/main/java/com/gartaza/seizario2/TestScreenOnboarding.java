/*
 * Runs the same 15-second shake test as TestScreen, on the onboarding layout with the action bar
 * hidden. Start backs up the detection settings from SeizurePrefsFile, writes test values in their
 * place, starts the seizure service in test mode and runs a countdown. Stop, Back or Up restores
 * the backup, and StopSeizureService with request code 2489 handles the restart. In the saved
 * instance state, the backup is kept under keys beginning with "backup". The static flags belong
 * to this class, separate from TestScreen's.
 */
package com.gartaza.seizario2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.CountdownProgressTimer;

public class TestScreenOnboarding extends AppCompatActivity {

    /**
     * Test values that stand in for the user's settings while a test runs.
     */
    public int testDuration;
    public float testIntensity;
    public boolean testFallSwitch;
    public int testAlertWait;

    public SharedPreferences prefs;
    /**
     * Shares the TestActivityCreateCount key with TestScreen, so the stored count covers both
     * screens.
     */
    public static int createCount;
    /**
     * Static, so a recreated activity still knows a test is running and its next click stops it.
     */
    public static boolean running = false;
    public static boolean skipUiReset = false;
    /**
     * False only between Start and stopTest; it decides the testMode extra and whether Back or Up
     * must restore the settings.
     */
    public static boolean isIdle = true;
    public boolean testStarted;
    /**
     * The countdown runs 15000 ms in 1000 ms steps, and the reset label reads "0 / 15".
     */
    public int countdownSeconds = 15;

    public CountDownTimer countDownTimer;

    //old prefs for restoring when exiting test mode
    public boolean seizureSwitch;
    public int seizureDuration;
    public float seizureIntensity;
    public boolean fallSwitch;
    public int alertWaitTime;

    public SharedPreferences.Editor prefsEditor;

    public FirebaseAnalytics analytics;

    public Context context;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The editor is created before the saved state is read, so savePrefs works even if Start
        // was never clicked in this instance.
        prefs = this.getSharedPreferences("SeizurePrefsFile", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // The backup is restored only when the saved state holds it; otherwise the fields keep
        // Java defaults until Start reads the prefs.
        if (savedInstanceState != null && savedInstanceState.containsKey("backupSeizureSwitch"))
        {
            seizureSwitch = savedInstanceState.getBoolean("backupSeizureSwitch");
            seizureDuration = savedInstanceState.getInt("backupSzrDuration");
            seizureIntensity = savedInstanceState.getFloat("backupSzrIntensity");
            fallSwitch = savedInstanceState.getBoolean("backupFallSwitch");
            alertWaitTime = savedInstanceState.getInt("backupAlertWaitTime");
        }
        // Read, incremented and committed on every creation; with no stored value, the count
        // becomes 1.
        createCount = prefs.getInt("TestActivityCreateCount", 0);
        createCount++;
        prefsEditor.putInt("TestActivityCreateCount", createCount);
        prefsEditor.commit();

        setContentView(R.layout.test_mode_onboarding);
        context = getApplicationContext();
        ActionBar actionBar= getSupportActionBar();

        analytics = FirebaseAnalytics.getInstance(this);

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        // Reset on creation, so stopTest resets the button and count view.
        skipUiReset = false;

        resetButton();

        TextView tvStartStop = findViewById(R.id.test_startstop_button);

        tvStartStop.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

                Bundle bundle = new Bundle();
                analytics.logEvent("shake_test_clicked",bundle);


                skipUiReset = false;

                // A click starts a test when none is running and otherwise stops it.
                if (!running)
                {
                    running = true;
                    Button startStop = (MaterialButton) findViewById(R.id.test_startstop_button);
                    startStop.setTextColor(Color.BLACK);
                    startStop.setText(getString(R.string.test_started_button_text));

                    //backup old prefs and set to testing values
                    prefs = getSharedPreferences("SeizurePrefsFile", Context.MODE_PRIVATE);
                    // The defaults (switches off, duration 10, intensity 13.5, wait 40) apply when
                    // these keys were never stored.
                    seizureSwitch = prefs.getBoolean("SeizureSwitch", false);
                    seizureDuration = prefs.getInt("SzrDuration", 10);
                    seizureIntensity = prefs.getFloat("SzrIntensity", 13.5f);
                    fallSwitch = prefs.getBoolean("FallSwitch", false);
                    alertWaitTime = prefs.getInt("AlertWaitTime", 40);
                    Float.toString(seizureIntensity);

                    // Cleared before the service starts, so the testMode extra below and in
                    // onActivityResult becomes true.
                    isIdle = false;

                    //insert testing values
                    prefs = getSharedPreferences("SeizurePrefsFile", Context.MODE_PRIVATE);
                    prefsEditor = prefs.edit();
                    testStarted = true;
                    testDuration = 5;
                    testIntensity = 11.75f;
                    testFallSwitch = false;
                    testAlertWait = 15;

                    // Detection is turned on with duration 5, intensity 11.75, fall detection off
                    // and alert wait 15.
                    prefsEditor.putBoolean("SeizureSwitch", true);
                    prefsEditor.putInt("SzrDuration", testDuration);
                    prefsEditor.putFloat("SzrIntensity", testIntensity);
                    prefsEditor.putBoolean("FallSwitch", testFallSwitch);
                    prefsEditor.putInt("AlertWaitTime", testAlertWait);
                    // A synchronous commit, so the test values are stored before the service
                    // starts.
                    prefsEditor.commit();

                    //start seizure service
                    if (seizureSwitch || fallSwitch)
                    {
                        // Detection was on, so the running service is stopped first and restarted
                        // in test mode when the 2489 result arrives.
                        SeizureService.cleanupOnSensor = true;
                        startActivityForResult(new Intent(TestScreenOnboarding.this, StopSeizureService.class), 2489);
                    }
                    else
                    {
                        // Detection was off, so no service needs stopping and it is started
                        // directly in test mode.
                        SeizureService.cleanupOnSensor = false;

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            Intent serviceIntent = new Intent(context, SeizureService.class);
                            // Always true here, because isIdle was cleared just above.
                            serviceIntent.putExtra("testMode", isIdle ? false : true);
                            startForegroundService(serviceIntent);
                        } else {
                            Intent serviceIntent = new Intent(context, SeizureServiceOld.class);
                            serviceIntent.putExtra("testMode", isIdle ? false : true);
                            startService(serviceIntent);
                        }
                    }

                    TextView timerText = findViewById(R.id.test_seekBar_count);
                    final SeekBar s1 = findViewById(R.id.test_seekBar);
                    // Started after the service request; Stop, Back and Up cancel it through this
                    // field.
                    countDownTimer = new CountdownProgressTimer(TestScreenOnboarding.this, countdownSeconds * 1000, 1000L, timerText, s1).start();

                    skipUiReset = false;
                }
                else
                {
                    // The button and count view are reset here as well as in stopTest, so the UI
                    // changes at once on this click.
                    running = false;
                    resetButton();
                    updateCountView();
                    if (countDownTimer != null) countDownTimer.cancel();

                    //set to old prefs for alarm values and restart detection out of test mode
                    stopTest();
                }
            }
        });

        updateCountView();

        // The action bar is hidden after its Up settings are made; the system Back key still
        // reaches onBackPressed.
        actionBar.hide();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // The "backup" keys keep the saved state apart from the preference keys of the same names.
        outState.putBoolean("backupSeizureSwitch", seizureSwitch);
        outState.putInt("backupSzrDuration", seizureDuration);
        outState.putFloat("backupSzrIntensity", seizureIntensity);
        outState.putBoolean("backupFallSwitch", fallSwitch);
        outState.putInt("backupAlertWaitTime", alertWaitTime);
    }


    /**
     * Puts the label back to "0 / 15" and the seek bar back to 0.
     */
    public void updateCountView()
    {
        TextView timerText = findViewById(R.id.test_seekBar_count);
        SeekBar s1 = findViewById(R.id.test_seekBar);
        timerText.setText("0 / " + countdownSeconds);
        s1.setProgress(0);
    }


    /**
     * Writes the backup back over the test values under the same five keys and commits
     * synchronously.
     */
    public void savePrefs()
    {
        prefsEditor.putBoolean("SeizureSwitch", seizureSwitch);
        prefsEditor.putInt("SzrDuration", seizureDuration);
        prefsEditor.putFloat("SzrIntensity", seizureIntensity);
        prefsEditor.putBoolean("FallSwitch", fallSwitch);
        prefsEditor.putInt("AlertWaitTime", alertWaitTime);
        prefsEditor.commit();
    }


    /**
     * Restores the settings and marks the test idle before the service is stopped, so any restart
     * runs in normal mode.
     */
    public void stopTest()
    {
        //reset the button and count view unless skipUiReset is set
        if (!skipUiReset)
        {
            // runOnUiThread lets stopTest be called from any thread and still update the views.
            runOnUiThread(new Runnable()
            {
                public void run()
                {
                    // Stuff that updates the UI
                    resetButton();
                    updateCountView();
                }
            });
        }

        running = false;
        // Must come before StopSeizureService starts, because onActivityResult reads it to set
        // testMode.
        isIdle = true;
        savePrefs();

        //stop seizure service if running
        if (seizureSwitch || fallSwitch)
        {
            // If detection was on, it is stopped and then restarted in normal mode through the
            // 2489 result.
            SeizureService.cleanupOnSensor = true;
            startActivityForResult(new Intent(TestScreenOnboarding.this, StopSeizureService.class), 2489);
        }
        else
        {
            // If detection was off, the service is only stopped; with no result requested, it is
            // not restarted.
            SeizureService.cleanupOnSensor = true;
            Intent stoppingIntent = new Intent(this, StopSeizureService.class);
            startActivity(stoppingIntent);
        }
    }

    //change button text and color back
    public void resetButton()
    {
        Button startStop = (MaterialButton)findViewById(R.id.test_startstop_button);
        startStop.setTextColor(Color.DKGRAY);
        startStop.setText(getString(R.string.start_test_button_text));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Runs after StopSeizureService returns, both when a test starts and when it stops;
        // testMode follows isIdle.
        if (requestCode == 2489) { //returned from StopSeizureService
            SeizureService.cleanupOnSensor = false;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent serviceIntent = new Intent(context, SeizureService.class);
                // True after Start and false after stopTest.
                serviceIntent.putExtra("testMode", isIdle ? false : true);
                startForegroundService(serviceIntent);
            } else {
                Intent serviceIntent = new Intent(context, SeizureServiceOld.class);
                serviceIntent.putExtra("testMode", isIdle ? false : true);
                startService(serviceIntent);
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        // During a test, leaving first restores the settings through exitTest.
        if (isIdle)
        {
            finish();
        }
        else
        {
            exitTest();
        }
    }

    /**
     * Stops the test and the countdown, then leaves the screen.
     */
    public void exitTest()
    {
        stopTest();
        if (countDownTimer != null) countDownTimer.cancel();

        // finish runs 750 ms later on the Timer's thread, after stopTest has started
        // StopSeizureService.
        Timer t = new Timer();
        t.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                finish();
            }
        }, 750); //wait 750 milliseconds before firing
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        if (item.getItemId() == android.R.id.home)
        {
            // Same rule as Back: leave at once when idle, otherwise restore the settings first.
            if (isIdle)
            {
                finish();
            }
            else
            {
                exitTest();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
