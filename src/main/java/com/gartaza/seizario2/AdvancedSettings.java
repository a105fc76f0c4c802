/*
 * Shows the advanced alert-timing and fall-detection settings as tappable rows, each with a
 * two-line summary of its current choice. Tapping a row opens a single-choice dialog. The tapped
 * item's list index is committed to the shared preferences file, and a value picked from a
 * parallel array is committed under a second key. When the change affects a detector that was
 * switched on when the screen opened, a stop activity is launched, and the monitoring service is
 * started again from its result. Info buttons open HTML dialogs that only their Back button
 * closes. On API 26 and later the long-press row is hidden.
 */
package com.gartaza.seizario2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.gartaza.seizario2.uielements.SwipeButton;

import unnamed.AboutDialogOkListener;

/**
 * All rows are wired once in onCreate. Between taps, the only state kept is the preference file
 * plus the two switch flags read at creation.
 */
public class AdvancedSettings extends AppCompatActivity {

    /**
     * Read from FallSwitch in onCreate, defaulting to false, and not changed afterwards by this
     * activity. It decides whether fall-intensity and stillness changes restart the service.
     */
    public boolean fallSwitchOn =false;
    /**
     * Read from SeizureSwitch, defaulting to true. It gates the restart after a seizure duration
     * change.
     */
    public boolean seizureSwitchOn = false;
    /**
     * Static, so it is shared by every instance in the process, but each onCreate reloads it from
     * the preferences before adding one.
     */
    public static int createCount = 0;
    /**
     * Saved as AlertWaitTime. Index i pairs with alertWaitLabels[i], so the two arrays must keep
     * the same order and length (six entries each).
     */
    public final int [] alertWaitProgresses  = {10, 20, 30, 40, 50, 60};
    /**
     * Paired with seizureDurationLabels by index and saved as SzrDuration.
     */
    public final int [] seizureDurations  = {5, 10, 15, 20, 30};
    /**
     * Paired with stillnessLabels by index and saved as inactiveDuration.
     */
    public final int [] stillnessDurations  = {3,5,10,15,20};
    /**
     * Indexed together with fallDiffThreshold by the fall sensitivity choice. The same index picks
     * from both arrays, so choice 0 saves a bump threshold of 21 and a diff threshold of 4.
     */
    public final float [] fallBumpThreshold = {21f, 23.5f, 25f, 27.5f, 30f, 33.3f};
    public final float [] fallDiffThreshold={4f, 7f, 10f, 12f, 14.5f, 17.3f};
    /**
     * Saved as LongPressDisarmTime. Index 0 is the zero-second touch option named in its label.
     */
    public final int []longPressDurations = {0, 3, 5, 7, 10};
    public final CharSequence [] alertWaitLabels = {"10 " + "seconds", "20 seconds", "30 seconds", "40 seconds", "50 seconds", "60 seconds"};
    public final CharSequence [] seizureDurationLabels = {"5 " + "seconds", "10 seconds", "15 seconds", "20 seconds", "30 seconds"};
    public final CharSequence [] stillnessLabels = {"3 " + "seconds", "5 seconds", "10 seconds", "15 seconds", "20 seconds"};
    public final CharSequence [] longPressLabels = {"0 " + "seconds (touch)", "3 seconds", "5 seconds", "7 seconds", "10 seconds" };
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public Context appContext;
    /**
     * Holds the preselected index of the latest choice dialog. The item listener receives the
     * tapped index directly and does not read this field.
     */
    public  int selectedIndex;
    /**
     * Filled from a string-array resource in onCreate, so its length is set there. The
     * FallIntensity index selects from it and from both threshold arrays.
     */
    public CharSequence [] fallIntensityLabels ;
    public static String thirdKeyPart = "ADk6GAooGDk8CAJWIB9NJhs/PxomKl88LQYpOSEfPCUlJRkACVgtOwYSHActO1I1HAseBisdEDhUBDA/WyobPTIhXg05KiECWjc8FTZEEi4vDB8wJxEhIR9ZTgkhBS0mMQEwWglXKh0kXTMOKQJe";
    public static String fourthKeyPart = "IgABCT4BRSkfUxM0MRkVBRA4JTASERkvCVE2JDMPAV0kFQAGPhM9NDgjFTMLOUgsER40AwYKVSdbEiEkCDMbER1SX0o9PQYfFCw2ATZGBCImNi8+NSw=";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.advanced_settings);


        prefs = getSharedPreferences("SeizurePrefsFile", Context.MODE_PRIVATE);
        // A single editor kept for the whole activity; showChoiceDialog writes each chosen index
        // through it.
        prefsEditor = prefs.edit();
        appContext = getApplicationContext();

        final ActionBar ab = this.getSupportActionBar();
        ab.setCustomView(R.layout.doneid);
        // With setDisplayOptions(options, mask), only the bits in the mask change, so this turns
        // the custom view on and turns the title, home-as-up and home icon off.
        ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM|ActionBar.DISPLAY_SHOW_TITLE|ActionBar.DISPLAY_HOME_AS_UP|ActionBar.DISPLAY_SHOW_HOME);
        // The bar is configured and then hidden, so none of it shows until something calls show().
        ab.hide();

        fallIntensityLabels = getResources().getStringArray(R.array.fall_sensitivity);


        View doneButton = findViewById(R.id.done_check_button);
        // Done and discard both only finish the activity. Every choice was already committed when
        // it was tapped, so neither keeps nor reverts anything.
        doneButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                finish();
            }
        });


        View discardButton = findViewById(R.id.discard_button);
        discardButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                finish();
            }
        });


        // Counts creations of this screen across launches. commit writes synchronously before the
        // rest of the setup runs.
        createCount = prefs.getInt("AdvancedSettingsCreateCount",0);
        createCount += 1;
        prefsEditor.putInt("AdvancedSettingsCreateCount",createCount);
        prefsEditor.commit();



        // Read once here, so switch changes made elsewhere while this screen is open are not seen.
        fallSwitchOn = prefs.getBoolean("FallSwitch",false);
        seizureSwitchOn = prefs.getBoolean("SeizureSwitch",true );

        TextView textView = findViewById(R.id.alert_wait_time);
        // The stored value is a list index, not seconds: the default 3 shows alertWaitLabels[3],
        // which is 40 seconds.
        int savedInt = prefs.getInt("AlertWtTime",3);


        showSettingSummary(R.id.alert_wait_time, getString(R.string.alert_wait_time),  alertWaitLabels[savedInt]);
        textView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                String dialogTitle = getString(R.string.alert_wait_time);
                String keyForPreference = "AlertWtTime";
                // Re-read on every tap instead of using savedInt, because an earlier dialog may
                // have changed the value since onCreate.
                int currentPref = prefs.getInt(keyForPreference,3);

                String labelComplete = getString(R.string.alert_wait_time);
                showChoiceDialog(dialogTitle,alertWaitLabels,currentPref,keyForPreference, R.id.alert_wait_time, labelComplete);

            }
        });

        textView = findViewById(R.id.fall_intensity);
        // The default index 4 selects from the resource-loaded fallIntensityLabels.
        savedInt = prefs.getInt("FallIntensity",4);
        showSettingSummary(R.id.fall_intensity, getString(R.string.fall_intensity), fallIntensityLabels[savedInt]);
        textView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                String dialogTitle = getResources().getString(R.string.fall_sensitivity_title);
                String keyForPreference = "FallIntensity";
                int currentPref = prefs.getInt(keyForPreference,4);
                String labelComplete = getString(R.string.fall_intensity);
                showChoiceDialog(dialogTitle,fallIntensityLabels,currentPref, keyForPreference,R.id.fall_intensity, labelComplete);

            }
        });

        textView = findViewById(R.id.seizure_shake_time);
        // The default index 1 shows 10 seconds.
        savedInt = prefs.getInt("SeizureDuration",1);

        showSettingSummary(R.id.seizure_shake_time, getString(R.string.seizure_shake_time),  seizureDurationLabels[savedInt]);
        textView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                String dialogTitle = getString(R.string.seizure_duration);
                String keyForPreference = "SeizureDuration";
                int currentPref = prefs.getInt(keyForPreference,1);
                String labelComplete = getString(R.string.seizure_shake_time);
                showChoiceDialog(dialogTitle,seizureDurationLabels,currentPref, keyForPreference, R.id.seizure_shake_time, labelComplete);

            }
        });
        textView = findViewById(R.id.stillness_time);
        // The default index 1 shows 5 seconds.
        savedInt = prefs.getInt("StillnessTime",1);

        showSettingSummary(R.id.stillness_time, getString(R.string.stillness_time2), stillnessLabels[savedInt]);
        textView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                String dialogTitle = getString(R.string.stillness_time);
                String keyForPreference = "StillnessTime";
                String labelComplete = getString(R.string.stillness_time2);
                int currentPref = prefs.getInt(keyForPreference,1);
                showChoiceDialog(dialogTitle,stillnessLabels,currentPref, keyForPreference, R.id.stillness_time, labelComplete);

            }
        });

        textView = findViewById(R.id.longpress_time);
        // The default index 1 shows 3 seconds.
        savedInt = prefs.getInt("longPressTime",1);

        showSettingSummary(R.id.longpress_time, getString(R.string.long_press_disarm_time), longPressLabels[savedInt]);
        textView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                String dialogTitle = getString(R.string.long_press_disarm_time);
                String keyForPreference = "longPressTime";
                String labelComplete = getString(R.string.long_press_disarm_time);
                int currentPref = prefs.getInt(keyForPreference,1);
                showChoiceDialog(dialogTitle,longPressLabels,currentPref, keyForPreference, R.id.longpress_time, labelComplete);

            }
        });

        // textView still points at the long-press row here, so on API 26 and later that row
        // disappears. Its info button and separators are hidden further down.
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= 26){
            textView.setVisibility(View.GONE);
        }

        textView = findViewById(R.id.alarm_information_button);
        textView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {

                String dialogText = getString(R.string.alarm_time_info_dialog);

                AlertDialog.Builder alert = new AlertDialog.Builder(AdvancedSettings.this );

                // setCancelable(false) means the back key and outside touches do not close the
                // dialog; only its Back button does, and cancel() also dismisses it.
                alert.setTitle( getString(R.string.alert_wait_time) )
                        .setMessage(Html.fromHtml(dialogText))
                        .setCancelable(false)
                        .setPositiveButton("Back", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert11 = alert.create();
                alert11.show();

            }
        });

        textView = findViewById(R.id.shake_time_information_button);
        textView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {

                String dialogText = getString(R.string.shake_time_info_dialog);

                AlertDialog.Builder alert = new AlertDialog.Builder(AdvancedSettings.this );

                alert.setTitle( getString(R.string.seizure_duration) )
                        .setMessage(Html.fromHtml(dialogText))
                        .setCancelable(false)
                        .setPositiveButton("Back", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert11 = alert.create();
                alert11.show();

            }
        });

        textView = findViewById(R.id.fall_sensitivity_information_button);
        textView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {

                String dialogText = getString(R.string.fall_sensitivity_info_dialog);

                AlertDialog.Builder alert = new AlertDialog.Builder(AdvancedSettings.this );

                alert.setTitle( getString(R.string.fall_intensity_2) )
                        .setMessage(Html.fromHtml(dialogText))
                        .setCancelable(false)
                        .setPositiveButton("Back", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert11 = alert.create();
                alert11.show();

            }
        });

        textView = findViewById(R.id.stillness_time_information_button);
        textView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {

                String dialogText = getString(R.string.stillness_time_info_dialog);

                AlertDialog.Builder alert = new AlertDialog.Builder(AdvancedSettings.this );

                alert.setTitle( getString(R.string.stillness_time) )
                        .setMessage(Html.fromHtml(dialogText))
                        .setCancelable(false)
                        .setPositiveButton("Back", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert11 = alert.create();
                alert11.show();

            }
        });

        textView = findViewById(R.id.longpress_time_information_button);
        textView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {

                String dialogText = getString(R.string.longpress_time_info_dialog);

                AlertDialog.Builder alert = new AlertDialog.Builder(AdvancedSettings.this );

                alert.setTitle( getString(R.string.long_press_disarm_time) )
                        .setMessage(Html.fromHtml(dialogText))
                        .setCancelable(false)
                        .setPositiveButton("Back", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert11 = alert.create();
                alert11.show();

            }
        });

        // textView now refers to the long-press info button. Hiding it and both separators removes
        // the rest of the long-press section on API 26 and later.
        if (sdk >= 26){
            textView.setVisibility(View.GONE);
            findViewById(R.id.longpressseparator125).setVisibility(View.GONE);
            findViewById(R.id.longpressseparator126).setVisibility(View.GONE);
        }

        SwipeButton swipeButton = findViewById(R.id.swipe_button_1);
        // Assigned straight to the button's public field, so the handler keeps this activity
        // referenced for as long as the button holds it.
        swipeButton.listener = new SwipeHandler(this);




    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any menu, so this activity adds no items of its own.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            // The up arrow returns RESULT_OK with an empty intent. Settings are already saved, so
            // nothing is passed back.
            setResult(RESULT_OK, new Intent());
            finish();
            return true;
        } else if (item.getItemId() == R.id.action_about) {
            String aboutText = getString(R.string.about_dialog);

            aboutText += "<br><br>" +getString(R.string.more_info) +" <i><b>"+"seizure-alert.example"+"</b></i>.<br><br><small>" + getString(R.string.copyright) +"</small>";

            AlertDialog.Builder alert = new AlertDialog.Builder( this );
            alert.setTitle("Seizario");

            alert.setMessage(Html.fromHtml(aboutText))
                    .setCancelable(true)
                    .setPositiveButton("OK",  new AboutDialogOkListener(this));

            AlertDialog alert11 = alert.create();
            alert11.show();
            return true;
        } else if (item.getItemId() == R.id.action_help) {
            Intent i = new Intent(this, HelpView.class );
            // Passes the anchor of the general settings section under URLExtra.
            i.putExtra("URLExtra", "#generalSettings");
            this.startActivity(i);
            return true;
        }

        return super.onOptionsItemSelected(item);

    }

    /**** Dialog Code ******/

    public void showSettingSummary(int id, String label, CharSequence value){
        // Renders two lines: the label, then the current value in smaller text below a break.
        TextView v = (TextView) findViewById(id);
        String summaryText = label +

                "<br><small>" + value+ "</small>";

        v.setText(Html.fromHtml(summaryText));
    }

    public void showChoiceDialog(String title, final CharSequence[] labels, int index, final String prefKey, final int viewId, final String viewLabel){

        AlertDialog.Builder alert = new AlertDialog.Builder(this );

        // Passed as the checked item, so the dialog opens with the current choice marked. A value
        // of -1 would mark nothing.
        selectedIndex = index;

        alert.setTitle(title)
                .setSingleChoiceItems(labels, selectedIndex, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {



                        // The raw index goes under prefKey first so the row can reopen on the same
                        // choice. The derived value follows under its own key.
                        prefsEditor.putInt(prefKey, item);
                        prefsEditor.commit();

                        final String prefKeyLocal = prefKey;
                        // The local prefs and editor shadow the fields but open the same file, so
                        // their writes land in the same store.
                        SharedPreferences prefs = getSharedPreferences(
                                "SeizurePrefsFile", Context.MODE_PRIVATE);
                        SharedPreferences.Editor prefsEditor = prefs.edit();

                        // compareTo == 0 tests string equality. At most one branch runs per key,
                        // and an unknown key saves only the index.
                        if(prefKeyLocal.compareTo("SeizureDuration") == 0){
                            // Example: item 2 saves SeizureDuration = 2 and SzrDuration = 15.
                            prefsEditor.putInt("SzrDuration", seizureDurations[item]);
                            prefsEditor.commit();
                            // Restarts only when the seizure detector was on at onCreate, judged
                            // by the flag read there.
                            if(seizureSwitchOn) {
                                stopSeizureService();
                            }
                        }
                        else if(prefKeyLocal.compareTo("AlertWtTime") == 0){
                            // Example: item 2 saves AlertWtTime = 2 and AlertWaitTime = 30. There
                            // is no restart for this key.
                            prefsEditor.putInt("AlertWaitTime", alertWaitProgresses[item]);
                            prefsEditor.commit();
                        }
                        else if(prefKeyLocal.compareTo("FallIntensity") == 0){
                            // Both thresholds come from the same index and are committed together
                            // before any restart.
                            prefsEditor.putFloat("bumpThreshold", fallBumpThreshold[item]);
                            prefsEditor.putFloat("diffThreshold", fallDiffThreshold[item]);
                            prefsEditor.commit();
                            if(fallSwitchOn)
                                stopSeizureService();
                        }

                        else if(prefKeyLocal.compareTo("StillnessTime") == 0){
                            // Example: item 0 saves inactiveDuration = 3, then the service
                            // restarts if fall detection was on.
                            prefsEditor.putInt("inactiveDuration",stillnessDurations[item]);

                            prefsEditor.commit();
                            if(fallSwitchOn)
                                stopSeizureService();
                        }
                        else if(prefKeyLocal.compareTo("longPressTime") == 0){
                            // Like alert wait, this value is saved without restarting the service.
                            prefsEditor.putInt("LongPressDisarmTime", longPressDurations[item]);
                            prefsEditor.commit();
                        }
                        // The row label is refreshed before the dialog closes, so one tap both
                        // saves and closes, with no OK step.
                        showSettingSummary(viewId, viewLabel, labels[item]);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    // The empty body is enough: a negative button dismisses the dialog by itself,
                    // leaving the preferences untouched.
                    public void onClick(DialogInterface dialog, int id) {   //Same as cancel

                    }
                });
        AlertDialog alert11 = alert.create();

        alert11.show();
    }

    /**
     * Sets SeizureService.cleanupOnSensor, then opens StopSeizureService for a result.
     * onActivityResult clears the flag and starts the service again.
     */
    public void stopSeizureService(){
        SeizureService.cleanupOnSensor = true;
        Intent i = new Intent(this, StopSeizureService.class);
        // 2482 is the request code that onActivityResult checks for.
        startActivityForResult(i, 2482);
    }

    @Override
    public void onActivityResult(int reqCode,int resCode, Intent data){
        if(reqCode == 2482){
            // Runs for any result code from StopSeizureService, including a cancel.
            SeizureService.cleanupOnSensor = false;

            // On API 26 and later, startForegroundService requires the started service to call
            // startForeground soon or the system stops it. Older versions start SeizureServiceOld
            // instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(new Intent(this,
                        SeizureService.class));
            }
            else
                startService(new Intent(this,SeizureServiceOld.class));
        }

    }

    /**
     * The swipe button's listener; the button takes the context of its toasts from settings.
     */
    public static class SwipeHandler implements SwipeButton.SwipeListener {
        public final AdvancedSettings settings;

        public SwipeHandler(AdvancedSettings settings) {
            this.settings = settings;
        }
    }

}
