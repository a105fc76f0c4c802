/*
 * Runs the general settings screen and saves each change directly to the "SeizurePrefsFile"
 * preferences. onCreate reads the stored toggles and sensitivity level, fills the two-line rows
 * through setLabeledText and attaches click handlers that open emergency contacts, alert settings,
 * a sensitivity dialog or advanced settings. onCheckboxClicked handles the four checkboxes by
 * updating the matching field, committing it and refreshing its summary row. subVisuals shows or
 * hides the premium lock from HomeActivity's static subscribed and earlyUser flags. Locked taps
 * call subscribe, which starts BillingActivity under code 9999, and onActivityResult then redraws
 * the lock and stores the flag.
 */
package com.gartaza.seizario2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.gartaza.seizario2.billing.BillingActivity;

import unnamed.AboutDialogOkListener;
import unnamed.SensitivityCancelListener;
import unnamed.SensitivityChoiceListener;

public class GeneralSettings extends AppCompatActivity {

    /**
     * Index of the stored sensitivity level, read from "SeizureIntensity" with default 4; it must
     * be a valid index into intensityLabels or the lookup in onCreate throws
     * ArrayIndexOutOfBoundsException.
     */
    public int seizureIntensity;
    /**
     * Preselected row of the sensitivity dialog, copied from seizureIntensity each time the dialog
     * opens.
     */
    public int selectedIntensity;

    /**
     * Display names from the convulsion_sensitivity string array; the stored level picks one of
     * them by position.
     */
    public CharSequence[] intensityLabels;

    public static String secondKeyMask = "SECRET_PLACEHOLDER_ONE";

    public static String fourthKeyMask = "SECRET_PLACEHOLDER_TWO";

    /**
     * Number of times this screen has been created, kept under "GeneralSettingsCreateCount"; being
     * static, one value is shared by every instance in the process.
     */
    public static int createCount;

    /**
     * Application context used to build the intents for sub-screens; it is set in onCreate, so the
     * click handlers depend on onCreate having run first.
     */
    public Context context;

    public boolean seizureSwitchOn = false;

    public boolean locationEnabled;

    public boolean voiceAlertEnabled;

    public boolean logEventsEnabled;

    public boolean emailLogEnabled;

    public final float[] intensityValues= {11.75f,12.5f,13.0f,13.5f,14.0f,14.75f};

    public FirebaseAnalytics analytics;

    /**
     * Every write below goes through this editor and ends with commit, which writes synchronously,
     * so other screens read the new value as soon as the call returns.
     */
    public SharedPreferences prefs;

    public SharedPreferences.Editor prefsEditor;

    /**
     * Code 2482 starts detection again and code 9999 is the return from BillingActivity started by
     * subscribe; any other code is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Restart the seizure detection service
        if (requestCode == 2482) {
            // The static flag on SeizureService is set to false before either service variant
            // starts, so the new service begins with it cleared.
            SeizureService.cleanupOnSensor = false;

            // From Android O on, a background start must go through startForegroundService; older
            // releases start the separate SeizureServiceOld class.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(new Intent(GeneralSettings.this, SeizureService.class));
            } else {
                startService(new Intent(GeneralSettings.this, SeizureServiceOld.class));
            }
        }else if (requestCode == 9999){
            // Returning from the billing screen
            subVisuals();

            // Stores the current value of HomeActivity.subscribed under "Subscribed" whatever the
            // result code, e.g. a cancelled purchase still writes false.
            prefsEditor.putBoolean( "Subscribed", HomeActivity.subscribed);
            prefsEditor.commit();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        analytics=FirebaseAnalytics.getInstance(this);

        prefs = getSharedPreferences("SeizurePrefsFile", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // Read, add one, commit: the first creation stores 1 and the next stores 2.
        createCount=prefs.getInt("GeneralSettingsCreateCount",0);

        createCount=createCount+1;

        prefsEditor.putInt("GeneralSettingsCreateCount",createCount);
        prefsEditor.commit();

        // finish only schedules the close, so the rest of onCreate still runs after it.
        if(HomeActivity.instance==null){
            finish();
        }

        // Loaded before the sensitivity row below indexes into the array.
        intensityLabels = getResources().getStringArray(R.array.convulsion_sensitivity);

        setContentView(R.layout.general_settings);


        context=getApplicationContext();


        // The up arrow enabled here arrives as android.R.id.home in onOptionsItemSelected.
        ActionBar aBarGS=getSupportActionBar();

        aBarGS.setDisplayHomeAsUpEnabled(true);
        aBarGS.setDisplayShowHomeEnabled(true);
        aBarGS.setHomeButtonEnabled(true);

        prefs = getSharedPreferences("SeizurePrefsFile", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // Each toggle defaults to true when its key has never been written.
        seizureSwitchOn = prefs.getBoolean("SeizureSwitch",true);

        locationEnabled = prefs.getBoolean("getLocation",true);

        voiceAlertEnabled = prefs.getBoolean("useVoiceAlert",true);

        logEventsEnabled = prefs.getBoolean("logEvents",true);

        emailLogEnabled = prefs.getBoolean("emailLog",true);

        ((CheckBox) findViewById(R.id.email_switch)).setChecked(emailLogEnabled);
        ((CheckBox) findViewById(R.id.log_switch)).setChecked(logEventsEnabled);
        ((CheckBox) findViewById(R.id.voice_switch)).setChecked(voiceAlertEnabled);
        ((CheckBox) findViewById(R.id.location_switch)).setChecked(locationEnabled);

        // Volume defaults to 70, giving "Yes, Volume: 70%"; onCheckboxClicked builds the same text
        // when the box changes.
        setLabeledText(R.id.voice_setting, getString(R.string.voice_setting),
                voiceAlertEnabled ? "Yes, Volume: " + prefs.getInt("volume", 70) + "%" : "No");
        setLabeledText(R.id.location_setting, getString(R.string.location_setting),
                locationEnabled ? "Yes" : "No");


        int width = context.getResources().getDisplayMetrics().widthPixels;

        TextView emergencyContacts = (TextView) findViewById(R.id.emergency_contacts);


        // Uses the same title-over-small-text HTML layout that setLabeledText produces.
        emergencyContacts.setText(Html.fromHtml(getString(R.string.emergency_contacts_text) + "<br><small>" + getString(R.string.emergency_contacts_text_2) + "</small>" ));


        emergencyContacts.setOnClickListener(new View.OnClickListener(){


            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                analytics.logEvent("emergency_Contacts", bundle);


                Intent intent = new Intent(context, EmergencyContacts.class);
                startActivity(intent);
            }

        });


        TextView seizureIntensitySetting = (TextView) findViewById(R.id.seizure_intensity);


        // Level 4 is shown until the user picks a level in the dialog.
        seizureIntensity = prefs.getInt("SeizureIntensity", 4);

        setLabeledText(
                R.id.seizure_intensity,
                getString(R.string.seizure_intensity),
                intensityLabels[seizureIntensity]);




        // Opens a single-choice dialog at the stored level. SensitivityChoiceListener receives the
        // key, labels, row id and row title, and Cancel goes to SensitivityCancelListener.
        seizureIntensitySetting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Bundle bundle = new Bundle();
                analytics.logEvent("seizure_Sensitivity_Clicked", bundle);

                String dialogTitle =
                        getResources().getString(R.string.convulsion_sensitivity_title);

                String pkey = "SeizureIntensity", pref = getString(R.string.seizure_intensity);
                CharSequence[] options = intensityLabels;
                int resource = R.id.seizure_intensity;
                // The preference is read again at click time so the dialog reflects any change
                // made since onCreate.
                seizureIntensity = prefs.getInt(pkey, 4);

                AlertDialog.Builder builder = new AlertDialog.Builder(GeneralSettings.this);
                selectedIntensity = seizureIntensity;


                builder.setTitle(dialogTitle)
                        .setSingleChoiceItems(options, selectedIntensity, new SensitivityChoiceListener( GeneralSettings.this, pkey, options, resource, pref))
                        .setNegativeButton("Cancel", new SensitivityCancelListener(GeneralSettings.this));


                builder.create().show();
            }


        });


        TextView alertMessageSetting = (TextView) findViewById(R.id.alert_message_setting);


        alertMessageSetting.setText(Html.fromHtml(getString(R.string.alert_settings_text) + "<br><small>" + getString(R.string.alert_settings_text_2) + "</small>"));


        alertMessageSetting.setOnClickListener(new View.OnClickListener(){


            @Override
            public void onClick(View v) {


                Intent intent = new Intent(context, AlertSettings.class);

                startActivity(intent);
            }



        });

        TextView setAdvancedSettings =  (TextView)findViewById(R.id.advanced_settings);

        // Advanced settings are gated: unless HomeActivity reports subscribed or earlyUser, the
        // tap goes to billing instead.
        setAdvancedSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!HomeActivity.subscribed && !HomeActivity.earlyUser) {
                    subscribe();


                }else{
                    Intent intent = new Intent(context, AdvancedSettings.class);


                    startActivity(intent);
                }
            }
        });



        Button lockButton = (Button) findViewById(R.id.lock_button);



        // Starts the same billing flow for locked users; subVisuals hides this button for
        // subscribed or early users.
        lockButton.setOnClickListener(new View.OnClickListener(){


            @Override
            public void onClick(View v) {
                if (!HomeActivity.subscribed && !HomeActivity.earlyUser) {
                    subscribe();
                }
            }
        });


        // Runs last, after every view is found, so the lock state matches the static flags as they
        // stand now.
        subVisuals();
    }

    /**
     * Up returns RESULT_OK with an empty intent and closes the screen, help opens HelpView at the
     * "#generalSettings" anchor, and about shows an HTML dialog; other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            Intent data = new Intent();
            setResult(RESULT_OK, data);
            finish();
            return true;
        } else if (item.getItemId() == R.id.action_help) {
            Intent intenthelpH= new Intent(this,HelpView.class);

            intenthelpH.putExtra("URLExtra","#generalSettings");


            startActivity(intenthelpH);



            return true;
        } else if (item.getItemId() == R.id.action_about) {
            // The about_dialog resource is formatted with HomeActivity.appVersion as its argument.
            String aboutVersion = getString(R.string.about_dialog, HomeActivity.appVersion);
            String Thanks = "<br><br>" + getString(R.string.more_info) +
                    " <i><b>" + "Seizario.com" + "</b></i>.<br><br><small>" +
                    getString(R.string.copyright) + "</small>";
            String alertText = aboutVersion + Thanks;
            AlertDialog.Builder builderM = new AlertDialog.Builder(this);
            builderM.setTitle("Seizario");
            builderM.setMessage(Html.fromHtml(alertText))
                    .setCancelable(true)
                    .setPositiveButton("OK",
                            new AboutDialogOkListener(this));
            AlertDialog alertDialog = builderM.create();
            alertDialog.show();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Sets a title over a smaller value line, e.g. label "Location" and value "Yes" become
     * "Location<br><small>Yes</small>"; the view with this id must be a TextView in the current
     * layout.
     */
    public void setLabeledText(int id, String label, CharSequence value) {
        TextView selectionText = (TextView) findViewById(id);

        selectionText.setText(Html.fromHtml(label +
                "<br><small>" + value + "</small>"));
    }



    /**
     * Dispatches on the clicked view's id. For each of the four boxes it copies isChecked into the
     * field, sets the box to that value and commits the preference; voice and location also
     * rewrite their summary rows, and any other id does nothing.
     */
    public void onCheckboxClicked(View view) {
        boolean checked = ((CheckBox) view).isChecked();
        CheckBox logSwitch;
        CheckBox emailSwitch;
        CheckBox voiceSwitch;
        CheckBox locationSwitch;


        if (view.getId() == R.id.email_switch) {
            emailSwitch = (CheckBox)findViewById(R.id.email_switch);



            if (checked){


                emailLogEnabled = true;
            }else{


                emailLogEnabled = false;
            }

            emailSwitch.setChecked(emailLogEnabled);

            prefsEditor.putBoolean("emailLog", emailLogEnabled);
            prefsEditor.commit();
        } else if (view.getId() == R.id.log_switch) {
            logSwitch = (CheckBox)findViewById(R.id.log_switch);



            if (checked){


                logEventsEnabled = true;
            }else{


                logEventsEnabled = false;
            }

            logSwitch.setChecked(logEventsEnabled);

            prefsEditor.putBoolean("logEvents", logEventsEnabled);
            prefsEditor.commit();
        } else if (view.getId() == R.id.voice_switch) {
            voiceSwitch = (CheckBox)findViewById(R.id.voice_switch);

            if (checked){

                voiceAlertEnabled = true;
            }else{
                voiceAlertEnabled = false;

            }

            voiceSwitch.setChecked(voiceAlertEnabled);

            prefsEditor.putBoolean("useVoiceAlert", voiceAlertEnabled);
            prefsEditor.commit();

            // Volume is only read here; with voice on the row reads "Yes, Volume: 70%" at the
            // default, and with it off just "No".
            int updatedMax = prefs.getInt("volume", 70);

            String voicePref = voiceAlertEnabled ? "Yes" : "No";
            String voiceLabel = voiceAlertEnabled ? ", Volume: " + updatedMax + "%" : "";

            String value = voicePref + voiceLabel;

            setLabeledText(R.id.voice_setting, getString(R.string.voice_setting), value);
        } else if (view.getId() == R.id.location_switch) {
            locationSwitch = (CheckBox)findViewById(R.id.location_switch);

            if (checked){

                locationEnabled = true;
            }else{
                locationEnabled = false;

            }

            locationSwitch.setChecked(locationEnabled);

            prefsEditor.putBoolean("getLocation", locationEnabled);
            prefsEditor.commit();



            // The location row shows only "Yes" or "No", matching the text built in onCreate.
            String value = locationEnabled ? "Yes" : "No";

            setLabeledText(R.id.location_setting, getString(R.string.location_setting), value);
        }
    }



    /**
     * Inflates the action bar menu whose help and about items onOptionsItemSelected handles;
     * returning true makes the menu show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.settings_actionbar_menu, menu);



        return true;
    }







    // Shows or hides the premium lock depending on the subscription state
    public void subVisuals() {

        Button lockButton = (Button)findViewById(R.id.lock_button);

        TextView setAdvancedSettings =  (TextView)findViewById(R.id.advanced_settings);

        // Unlocked: a plain title in black with the lock hidden. Locked: the title plus a small
        // premium note, text colour 0xFF837E7C, and the lock visible.
        if(HomeActivity.subscribed || HomeActivity.earlyUser) {

            setAdvancedSettings.setTextColor(Color.BLACK);

            setAdvancedSettings.setText(R.string.advanced_settings_text);
            lockButton.setVisibility(View.GONE);
        } else {

            setAdvancedSettings.setText(Html.fromHtml(getString(R.string.advanced_settings_text) + "<br><small>" + getString(R.string.premium_text) + "</small>"));

            setAdvancedSettings.setTextColor(0xFF837E7C);

            lockButton.setVisibility(View.VISIBLE);
        }




    }

    /**
     * Shows a short toast through HomeActivity's application context, then starts BillingActivity
     * under code 9999; onActivityResult uses that code to refresh the lock and store the flag.
     */
    public void subscribe() {

        Toast.makeText(HomeActivity.appContext, getString(R.string.subscribe_text), Toast.LENGTH_SHORT).show();

        Intent intent = new Intent(context, BillingActivity.class);

        startActivityForResult(intent, 9999);
    }

}
