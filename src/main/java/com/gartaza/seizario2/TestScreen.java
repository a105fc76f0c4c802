/*
 * Runs a 15-second shake test of seizure detection. Start backs up the user's detection settings
 * from SeizurePrefsFile, writes test values in their place, starts the seizure service in test
 * mode and shows a countdown. Stop, Back or Up writes the backup back; if detection had been on,
 * the service is restarted in normal mode, otherwise it is only stopped. Restarts go through
 * StopSeizureService with request code 2489, and onActivityResult then starts the service with a
 * testMode flag taken from isIdle. The static flags outlive the activity instance, and the saved
 * instance state carries the backup across recreation.
 */
package com.gartaza.seizario2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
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

public class TestScreen extends AppCompatActivity  {

    /**
     * Test values that are written over the user's settings while a test runs.
     */
    public int testDuration;
    public float testIntensity;
    public boolean testFallSwitch;
    public int testAlertWait;

    public SharedPreferences prefs;
    /**
     * Counts how many times a test screen has been created and is stored under
     * TestActivityCreateCount; TestScreenOnboarding increments the same key.
     */
    public static int createCount;
    /**
     * Static, so after the activity is recreated, running is still true and the next click takes
     * the stop branch.
     */
    public static boolean running = false;
    public static boolean skipUiReset = false;
    /**
     * False only between Start and stopTest. Back and Up check it to decide whether settings must
     * be restored before leaving, and it sets the testMode extra.
     */
    public static boolean isIdle = true;
    public boolean testStarted;
    /**
     * The countdown runs 15 × 1000 = 15000 ms with 1000 ms ticks, and the reset label reads "0 /
     * 15".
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

        // During a test the prefs hold the test values, so after recreation the backup must come
        // from the saved state; re-reading the prefs would lose the user's settings.
        if (savedInstanceState != null)
        {
            seizureSwitch = savedInstanceState.getBoolean("SeizureSwitch");
            seizureDuration = savedInstanceState.getInt("SzrDuration");
            seizureIntensity = savedInstanceState.getFloat("SzrIntensity");
            fallSwitch = savedInstanceState.getBoolean("FallSwitch");
            alertWaitTime = savedInstanceState.getInt("AlertWaitTime");
        }

        prefs = this.getSharedPreferences("SeizurePrefsFile", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Read, incremented and committed each time the screen is created; the first creation
        // stores 1.
        createCount = prefs.getInt("TestActivityCreateCount", 0);
        createCount++;
        prefsEditor.putInt("TestActivityCreateCount", createCount);
        prefsEditor.commit();

        setContentView(R.layout.test_mode);
        context = getApplicationContext();
        ActionBar actionBar= getSupportActionBar();

        analytics = FirebaseAnalytics.getInstance(this);

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        skipUiReset = false;

        String testIntroText = getString(R.string.test_instructions);
        String testIntroText2 = getString(R.string.test_instructions2);
        String testIntroText3 = getString(R.string.test_instructions3);
        String testIntroText4 = getString(R.string.test_instructions4);


        TextView tvInstruction = (TextView) findViewById(R.id.test_instruction_view);
        // The first instruction is underlined; the other three are small and separated by line
        // breaks.
        tvInstruction.setText(Html.fromHtml("<u>"+ testIntroText + "</u>" + "<br><br>" +"<small>"+testIntroText2+"<br>"+ testIntroText3 + "<br><br>" + testIntroText4+ "</small>"));
        tvInstruction.setTextColor(Color.WHITE);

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

                // A click toggles on the static flag: when no test is running it starts one,
                // otherwise it stops the running test.
                if (!running)
                {
                    running = true;
                    Button startStop = (MaterialButton) findViewById(R.id.test_startstop_button);
                    startStop.setTextColor(Color.BLACK);
                    startStop.setText(getString(R.string.test_started_button_text));

                    //backup old prefs and set to testing values
                    prefs = getSharedPreferences("SeizurePrefsFile", Context.MODE_PRIVATE);
                    // The defaults (switches off, duration 10, intensity 13.5, wait 40) are used
                    // when the user never saved these keys.
                    seizureSwitch = prefs.getBoolean("SeizureSwitch", false);
                    seizureDuration = prefs.getInt("SzrDuration", 10);
                    seizureIntensity = prefs.getFloat("SzrIntensity", 13.5f);
                    fallSwitch = prefs.getBoolean("FallSwitch", false);
                    alertWaitTime = prefs.getInt("AlertWaitTime", 40);
                    Float.toString(seizureIntensity);

                    isIdle = false;

                    //insert testing values
                    prefs = getSharedPreferences("SeizurePrefsFile", Context.MODE_PRIVATE);
                    prefsEditor = prefs.edit();
                    testStarted = true;
                    testDuration = 5;
                    testIntensity = 11.75f;
                    testFallSwitch = false;
                    testAlertWait = 15;

                    // Detection is forced on: duration 5 and intensity 11.75 replace the defaults
                    // of 10 and 13.5, fall detection is off, and the alert wait is 15 instead of
                    // 40.
                    prefsEditor.putBoolean("SeizureSwitch", true);
                    prefsEditor.putInt("SzrDuration", testDuration);
                    prefsEditor.putFloat("SzrIntensity", testIntensity);
                    prefsEditor.putBoolean("FallSwitch", testFallSwitch);
                    prefsEditor.putInt("AlertWaitTime", testAlertWait);
                    // commit writes synchronously, so the test values are stored before the
                    // service is started below.
                    prefsEditor.commit();

                    //start seizure service
                    if (seizureSwitch || fallSwitch)
                    {
                        // The backed-up switches show whether detection was on; if it was, the
                        // service is stopped through StopSeizureService and restarted in test mode
                        // from onActivityResult.
                        SeizureService.cleanupOnSensor = true;
                        startActivityForResult(new Intent(TestScreen.this, StopSeizureService.class), 2489);
                    }
                    else
                    {
                        SeizureService.cleanupOnSensor = false;

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            Intent serviceIntent = new Intent(context, SeizureService.class);
                            // isIdle was set to false above, so testMode is true here.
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
                    // Keeps the timer so that Stop, Back and Up can cancel it.
                    countDownTimer = new CountdownProgressTimer(TestScreen.this, countdownSeconds * 1000, 1000L, timerText, s1).start();

                    skipUiReset = false;
                }
                else
                {
                    running = false;
                    resetButton();
                    updateCountView();
                    // Cancelling the countdown before stopTest stops it from updating the label
                    // and seek bar after the reset.
                    if (countDownTimer != null) countDownTimer.cancel();

                    //set to old prefs for alarm values and restart detection out of test mode
                    stopTest();
                }
            }
        });

        updateCountView();
    }


    public void updateCountView()
    {
        TextView timerText = findViewById(R.id.test_seekBar_count);
        SeekBar s1 = findViewById(R.id.test_seekBar);
        timerText.setText("0 / " + countdownSeconds);
        s1.setProgress(0);
    }


    /**
     * Writes the backed-up values under the same five keys the test overwrote. prefsEditor must
     * already be set, which onCreate does.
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
     * Restores the settings, marks the test idle, then stops the service. The UI reset is skipped
     * while skipUiReset is true.
     */
    public void stopTest()
    {
        //reset the button and count view unless skipUiReset is set
        if (!skipUiReset)
        {
            // runOnUiThread lets stopTest be called from any thread and still update the views
            // safely.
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
        // isIdle is set before StopSeizureService starts, so the restart in onActivityResult
        // passes testMode false.
        isIdle = true;
        // Restoring the settings comes before the service is stopped and restarted, so the
        // restarted service starts with the user's settings in the prefs.
        savePrefs();

        //stop seizure service if running
        if (seizureSwitch || fallSwitch)
        {
            // Detection was on before the test, so it is stopped and then restarted in normal mode
            // through the 2489 result.
            SeizureService.cleanupOnSensor = true;
            startActivityForResult(new Intent(TestScreen.this, StopSeizureService.class), 2489);
        }
        else
        {
            // Detection was off before the test, so the service is stopped with no request for a
            // result, and nothing restarts it.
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


    /**
     * Saves the backup under the same keys that onCreate reads back when it recreates the
     * activity.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putBoolean("SeizureSwitch", seizureSwitch);
        outState.putInt("SzrDuration", seizureDuration);
        outState.putFloat("SzrIntensity", seizureIntensity);
        outState.putBoolean("FallSwitch", fallSwitch);
        outState.putInt("AlertWaitTime", alertWaitTime);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 2489 is the request code used for StopSeizureService, both when a test starts and when
        // it stops.
        if (requestCode == 2489) { //returned from StopSeizureService
            SeizureService.cleanupOnSensor = false;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent serviceIntent = new Intent(context, SeizureService.class);
                // After Start, isIdle is false and testMode is true; after stopTest, isIdle is
                // true and testMode is false.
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
        // While a test runs, leaving the screen first restores the settings through exitTest.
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

        // finish runs 750 ms later on the Timer's own thread, after stopTest has already started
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
            // Up behaves like Back: it leaves at once when idle and restores the settings first
            // during a test.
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
