/*
 * Screen that edits alert preferences stored in the private "SeizurePrefsFile" preferences:
 * location sharing, voice volume, alarm wait time, long-press disarm time and the alert message.
 * onCreate reads each stored value into a checkbox, slider or spinner and labels it through
 * showSettingLabel. While the user edits, the listeners change only labels and fields. Nothing is
 * written until saveSettings runs from the done button or a granted permission result; it turns
 * slider positions into seconds through the parallel label and seconds arrays, commits and closes,
 * while the discard button closes without writing.
 */
package com.gartaza.seizario2;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class AlertSettings extends Activity implements AdapterView.OnItemSelectedListener {
    public Context context;
    /**
     * Count of times this screen has been created, kept in preferences under
     * "AlertSettingsCreateCount" and raised by one on each onCreate.
     */
    public static int createCount;
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    public boolean logEnabled;
    public boolean locationEnabled;
    public boolean emailEnabled;
    public boolean voiceEnabled;
    /**
     * Stays "Option 1" until the spinner reports a selection; saveSettings writes whatever is here
     * unless the custom position is selected.
     */
    public String alertMessage = "Option 1";
    public SeekBar volumeSlider;
    public SeekBar alarmWaitSlider;
    public SeekBar longPressSlider;
    /**
     * Indexed by the alarm wait slider position: position n shows waitLabels[n] and saves
     * waitSeconds[n], so both arrays must keep the same length and order, e.g. position 3 gives
     * "40 seconds" and 40.
     */
    public final CharSequence[] waitLabels = {"10 seconds", "20 seconds", "30 seconds", //alarmWaitChoice position, value in seconds
            "40 seconds", "50 seconds", "60 seconds"};
    public final int[] waitSeconds = {10, 20, 30, 40, 50, 60};

    /**
     * Same pairing for the long-press slider, e.g. position 1 shows "3 seconds" and saves 3.
     */
    public final CharSequence[] longPressLabels = {"0 seconds (touch)", "3 seconds", "5 seconds", "7 seconds", "10 seconds"}; //alarmWaitChoice position, value in seconds
    public final int[] longPressSeconds = {0, 3, 5, 7, 10};
    /**
     * Spinner position of the chosen message; position 2 is treated as the custom message, whose
     * text is taken from the edit field on save.
     */
    public int messagePosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_settings);

        prefs = getSharedPreferences("SeizurePrefsFile", Context.MODE_PRIVATE);
        editor = prefs.edit();
        // The count is read, raised and committed at once, so every creation is counted even if
        // the user later discards.
        createCount = prefs.getInt("AlertSettingsCreateCount", 0);
        editor.putInt("AlertSettingsCreateCount", ++createCount);
        editor.commit();
        // finish() only asks the system to close the activity; the rest of onCreate still runs, so
        // every view lookup below must still succeed.
        if (HomeActivity.instance == null) {
            this.finish();
        }
        context = getApplicationContext();
        ActionBar actionBar = getActionBar();
        actionBar.setCustomView(R.layout.doneid);
        // Shows only the custom done view in the action bar, clearing the home, up and title flags
        // named in the mask.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP
                | ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        locationEnabled = prefs.getBoolean("getLocation", true);
        voiceEnabled = true; // Don't even allow the option to turn off voice
        logEnabled = prefs.getBoolean("logEvents", true);
        emailEnabled = prefs.getBoolean("emailLog", true);
        prefs.getBoolean("FirstTime", true);
        final CheckBox locationSwitch = (CheckBox) findViewById(R.id.location_switch);
        locationSwitch.setChecked(locationEnabled);
        ((CheckBox) findViewById(R.id.voice_switch)).setChecked(voiceEnabled);
        // Stored slider position, not seconds; the default 3 maps to 40 seconds.
        int alertWtTime = prefs.getInt("AlertWtTime", 3);

        final TextView locationText = (TextView) findViewById(R.id.location_setting);
        String locationLabel = (locationEnabled == true) ? "Yes" : "No";
        showSettingLabel(R.id.location_setting, getString(R.string.location_setting), locationLabel);
        // Tapping the label text toggles location the same way the checkbox does, keeping the
        // flag, checkbox and label in step.
        locationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                locationEnabled = !locationEnabled;
                String locationLabel = (locationEnabled == true) ? "Yes" : "No";
                locationSwitch.setChecked(locationEnabled);
                showSettingLabel(R.id.location_setting, getString(R.string.location_setting), locationLabel);

            }
        });

        boolean narrowScreen = false;
        // Screens narrower than 367 pixels get the voice label width reduced to the screen width
        // minus 67, e.g. 360 pixels gives 293; wider screens keep the layout's own width because
        // widthLayout is used only here.
        if (context.getResources().getDisplayMetrics().widthPixels < 367) narrowScreen = true;
        int widthLayout = 300;
        if (narrowScreen) widthLayout = context.getResources().getDisplayMetrics().widthPixels - 67;

        final TextView voiceText = (TextView) findViewById(R.id.voice_setting);

        int volume = prefs.getInt("volume", 70);
        // Since voiceEnabled is always true at this point, the label ends up showing the volume,
        // e.g. "Volume: 70%" with the default.
        String voiceLabel = (voiceEnabled == false) ? "No" : "Yes";
        if (voiceEnabled == true) {
            voiceLabel = "Volume: " + volume + "%";
        }
        showSettingLabel(R.id.voice_setting, getString(R.string.voice_setting), voiceLabel);
        if (narrowScreen) {
            ViewGroup.LayoutParams params = voiceText.getLayoutParams();
            params.width = widthLayout;
            voiceText.setLayoutParams(params);
        }


        volumeSlider = (SeekBar) findViewById(R.id.volume_slider);
        volumeSlider.setProgress(volume);
        volumeSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Only the label follows the slider; the value itself is read back from the slider
            // when saving.
            public void onProgressChanged(SeekBar seekBar, int n, boolean fromUser) {
                showSettingLabel(R.id.voice_setting,
                        getString(R.string.voice_setting),
                        "Volume: " + n + "%");
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // The guard keeps waitLabels[alertWtTime] inside its six entries; an out-of-range stored
        // value leaves the label as laid out while the slider still receives the value.
        if (alertWtTime < 6)
            showSettingLabel(R.id.alert_wait_time, getString(R.string.alert_wait_time), waitLabels[alertWtTime]);
        alarmWaitSlider = (SeekBar) findViewById(R.id.alarm_wait_slider);
        alarmWaitSlider.setProgress(alertWtTime);
        alarmWaitSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int n, boolean fromUser) {
                // n is the slider position, so the slider's maximum must not exceed 5 or this
                // index leaves the array.
                showSettingLabel(R.id.alert_wait_time,
                        getString(R.string.alert_wait_time), waitLabels[n]);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

	        
	        /*
	         * Alert Message has a Spinner
	         */

        Spinner spinner = (Spinner) findViewById(R.id.alert_message_spinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.alert_message_array, android.R.layout.simple_spinner_item);
        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        spinner.setAdapter(adapter);
        // This activity is the listener, so every spinner selection updates alertMessage and
        // messagePosition through onItemSelected.
        spinner.setOnItemSelectedListener(this);

        String rateString;
        String[] values = getResources().getStringArray(R.array.alert_message_array);
        rateString = prefs.getString("Alert Message", values[0].toString());
        ArrayAdapter myAdap = (ArrayAdapter) spinner.getAdapter();
        // A match gives its adapter position and stops the loop, while a stored text found nowhere
        // in the array leaves position 2, the custom entry; e.g. a stored "Help me" selects 2 and
        // fills the text field below.
        for (String val : getResources().getStringArray(R.array.alert_message_array)) {
            if (val.equals(rateString)) {
                messagePosition = myAdap.getPosition(rateString);
                break;
            } else {
                //Custom
                messagePosition = 2;
            }
        }
        spinner.setSelection(messagePosition);
        // For the custom position the stored message itself is shown for editing, so saveSettings
        // reads it back from this field.
        if (messagePosition == 2) {
            TextView t = (TextView) findViewById(R.id.sms_emergency_message_text);
            t.setVisibility(View.VISIBLE);
            t.setText(prefs.getString("Alert Message", ""));
        }
        findViewById(R.id.done_check_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                saveSettings();
            }
        });
        findViewById(R.id.discard_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        
        /*
		 * Long Press Time in seconds, adjusted using a slider bar
		 */

        if (Build.VERSION.SDK_INT >= 26) {
            ((TextView) findViewById(R.id.longpress_time)).setVisibility(View.GONE);
            ((Button) findViewById(R.id.longpress_time_information_button)).setVisibility(View.GONE);
            // On API 26 and above the whole long-press section is hidden and longPressSlider stays
            // null; saveSettings checks the same version before touching it.
            findViewById(R.id.separator2101).setVisibility(View.GONE);
            ((SeekBar) findViewById(R.id.longpress_slider)).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.low3)).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.high3)).setVisibility(View.GONE);
        } else {
            // Stored slider position, default 1 meaning 3 seconds; it is used as an index without
            // a range check.
            int longPressTime = prefs.getInt("longPressTime", 1);
            showSettingLabel(R.id.longpress_time, getString(R.string.long_press_disarm_time), longPressLabels[longPressTime]);
            longPressSlider = (SeekBar) findViewById(R.id.longpress_slider);
            longPressSlider.setProgress(longPressTime);
            longPressSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onProgressChanged(SeekBar seekBar, int n, boolean fromUser) {

                    showSettingLabel(R.id.longpress_time,
                            getString(R.string.long_press_disarm_time), longPressLabels[n]);

                }

                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Code 2 leads to a check for fine location, which is requested under code 3 if missing;
        // either path saves once everything is granted and closes without saving on a refusal or
        // an empty result.
        switch (requestCode) {
            case 2: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                3);

                    } else {
                        saveSettings();
                    }
                } else {
                    finish();
                }
                return;
            }
            case 3: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveSettings();
                } else {
                    finish();
                }
                return;
            }
        }
    }

    public void saveSettings() {
        // Position 2 is the custom message, so the typed text replaces the spinner item; the
        // StringBuilder turns the CharSequence into a String.
        if (messagePosition == 2) {
            TextView e = (TextView) findViewById(R.id.sms_emergency_message_text);
            alertMessage = new StringBuilder("").append(e.getText()).toString();
        }
        int volume = volumeSlider.getProgress();
        // Both the raw position and its seconds are stored, e.g. position 2 saves AlertWtTime 2
        // and AlertWaitTime 30.
        int alarmWaitTime = alarmWaitSlider.getProgress();
        editor.putString("Alert Message", alertMessage);
        editor.putBoolean("getLocation", locationEnabled);
        // Voice alerts are always saved as enabled, matching voiceEnabled being forced on in
        // onCreate.
        editor.putBoolean("useVoiceAlert", true);
        editor.putInt("volume", volume);
        editor.putInt("AlertWtTime", alarmWaitTime);
        editor.putInt("AlertWaitTime", waitSeconds[alarmWaitTime]);
        // Long-press values are saved only where the slider was set up, e.g. position 4 saves
        // longPressTime 4 and LongPressDisarmTime 10.
        if (Build.VERSION.SDK_INT < 26) {
            int longPressTime = longPressSlider.getProgress();
            editor.putInt("longPressTime", longPressTime);
            editor.putInt("LongPressDisarmTime", longPressSeconds[longPressTime]);
        }
        // commit writes synchronously, so the values are stored before finish closes the screen.
        editor.commit();
        finish();
    }

    /**
     * Builds a two-line label of the setting name, a line break, then the state in small text,
     * parsed as HTML so the tags render instead of showing as text.
     */
    public void showSettingLabel(int id, String setting, CharSequence state) {
        TextView label = (TextView) findViewById(id);
        String s = "<br>";
        label.setText(Html.fromHtml(setting + s + "<small>" + state + "</small>"));
    }


    /**
     * Handles clicks from the four checkboxes by view id; location and voice update their flag and
     * label, while log and email update only their flag.
     */
    public void onCheckboxClicked(View v) {
        boolean checked = ((CheckBox) v).isChecked();
        CheckBox switch_;
        String setting_;
        int setting_id;


        if (v.getId() == R.id.location_switch) {
            switch_ = (CheckBox) findViewById(R.id.location_switch);
            setting_id = R.string.location_setting;
            if (checked) {
                locationEnabled = true;
                setting_ = "Yes";
            } else {
                locationEnabled = false;
                setting_ = "No";
            }
            switch_.setChecked(locationEnabled);
            showSettingLabel(R.id.location_setting, getString(setting_id), setting_);
        } else if (v.getId() == R.id.voice_switch) {
            switch_ = (CheckBox) findViewById(R.id.voice_switch);
            // The voice label uses the stored volume, not the slider's current position, e.g.
            // "Yes, Volume: 70%" before any save.
            int volume = prefs.getInt("volume", 70);
            if (checked) {
                voiceEnabled = true;
                setting_ = "Yes";
                setting_ += ", Volume: " + volume + "%";
            } else {
                voiceEnabled = false;
                setting_ = "No";
            }
            switch_.setChecked(voiceEnabled);
            showSettingLabel(R.id.voice_setting, getString(R.string.voice_setting), setting_);
        } else if (v.getId() == R.id.log_switch) {
            switch_ = (CheckBox) findViewById(R.id.log_switch);
            if (checked)
                logEnabled = true;
            else logEnabled = false;
            switch_.setChecked(logEnabled);
        } else if (v.getId() == R.id.email_switch) {
            switch_ = (CheckBox) findViewById(R.id.email_switch);
            if (checked)
                emailEnabled = true;
            else emailEnabled = false;
            switch_.setChecked(emailEnabled);
        }
    }

    public void onItemSelected(AdapterView<?> parent, View view, int pos,
                               long id) {
        // Records the chosen item and its position; the item is cast to String, so adapter entries
        // must be strings.
        alertMessage = (String) parent.getItemAtPosition(pos);
        messagePosition = pos;
        TextView t = (TextView) findViewById(R.id.sms_emergency_message_text);
        if (alertMessage.equals("Custom")) {
            t.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the field's space in the layout, so the screen does not shift when
            // custom is toggled.
            t.setVisibility(View.INVISIBLE);
        }
    }


    public void onNothingSelected(AdapterView<?> parent) {
        // Do nothing.
    }

}
