/*
 * Screen where the user enters a medicine name, dose, time and frequency, then saves them as a
 * reminder alarm. The time picker reports back through onTimeSet, which fills the hour and minute
 * fields that the done button reads later. The frequency dialog is handed the "TimeBetween"
 * preference key, and the done button reads that key to choose 1, 2 or 7 days. On save, the done
 * button puts the name, dose, day count and time into a ShowMedicine broadcast, sets an alarm
 * clock for the next time that hour and minute comes round, and closes the screen. Each creation
 * of the screen also increments a counter kept in preferences.
 */
package com.gartaza.seizario2;

import android.app.ActionBar;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Calendar;

import unnamed.DismissListener;
import unnamed.TimeBetweenChoiceListener;
import unnamed.TimePickerFragment;

public class MedicineReminder extends FragmentActivity  implements TimePickerDialog.OnTimeSetListener{
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    public Context appContext;

    /**
     * Static, so it survives while the process does, but onCreate always reloads it from
     * preferences before incrementing.
     */
    public static int createCount;

    /**
     * Both stay 0 until onTimeSet runs, so saving without picking a time schedules the reminder
     * for 00:00.
     */
    public int hour;
    public int minute;

    public TextView timeLabel;

    public EditText medicationName;
    public EditText medicationDose;

    public int selectedDays = 1;

    public int weeklyDays = 6;

    /**
     * Only index 0 is used, for the frequency label's initial text.
     */
    public final String[] frequencyOptions = {
            "Daily",
            "Bi-Daily",
            "Weekly"
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.medicine_reminder);
        FirebaseAnalytics.getInstance(this);

        // The counter is read, incremented and committed synchronously on every creation; for
        // example, a stored 4 becomes 5.
        prefs = getSharedPreferences("SeizurePrefsFile", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        createCount = prefs.getInt("EmergencyContactsCreateCount", 0);

        ++createCount;

        prefsEditor.putInt("EmergencyContactsCreateCount", createCount);
        prefsEditor.commit();

        // finish() only marks the activity to close; the rest of onCreate still runs, so the views
        // below are set up regardless.
        if (HomeActivity.instance == null) {
            this.finish();
        }

        appContext = getApplicationContext();

        medicationName = (EditText) findViewById(R.id.medication_name);
        medicationDose = (EditText) findViewById(R.id.medication_dose);

        ActionBar actionBar = getActionBar();
        // The custom view replaces the title. The mask limits the change to these four options,
        // and of them only the custom view is turned on.
        actionBar.setCustomView(R.layout.doneid);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM,
                ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP
                        | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_CUSTOM);

        // Keeps the soft keyboard closed when the screen opens; it appears only once a field is
        // tapped.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        timeLabel = findViewById(R.id.time_of_medicine);
        timeLabel.setText("Please enter the time of medication");

        timeLabel.setOnClickListener(new View.OnClickListener() {

            /**
             * Called when a view has been clicked.
             *
             * @param v The view that was clicked.
             */
            @Override
            public void onClick(View v) {
                TimePickerFragment timePicker = new TimePickerFragment();
                timePicker.title = "Medicine Time";
                timePicker.show(getSupportFragmentManager(), "timePicker");
            }
        });

        // From here on, timeLabel holds the frequency view; onTimeSet looks the time row up
        // again.
        TextView frequencyView = findViewById(R.id.frequency_of_medicine);
        timeLabel = frequencyView;

        // The label starts at frequencyOptions[0] whatever "TimeBetween" holds; frequencyLabel is
        // handed to the choice listener.
        timeLabel.setText(
                Html.fromHtml(
                        "Mediciation frequency<br>" +
                                "<small>Is set to " +
                                frequencyOptions[0]
                                + "</small>"));

        timeLabel.setOnClickListener(new View.OnClickListener() {

            // Captured when the listener is created, so later reassignments of timeLabel do not
            // change which view this dialog updates.
            private TextView frequencyLabel = frequencyView;

            /**
             * Called when a view has been clicked.
             *
             * @param v The view that was clicked.
             */
            @Override
            public void onClick(View v) {
                final CharSequence[] items = {
                        "Once a day",
                        "Every Other Day",
                        "Once weekly"};

                // Use the Builder class for convenient dialog construction
                AlertDialog.Builder builder = new AlertDialog.Builder(MedicineReminder.this);
                // The saved index preselects a row, with 0 ("Once a day") when nothing is saved.
                // Rows 0, 1 and 2 line up with the values the done button maps to 1, 2 and 7 days.
                int checkedItem = prefs.getInt("TimeBetween", 0);

                builder.setTitle("Time Between Checks")
                        .setSingleChoiceItems(items, checkedItem, new TimeBetweenChoiceListener(
                                MedicineReminder.this,
                                "TimeBetween",
                                frequencyLabel,
                                items))
                        .setNegativeButton("Cancel", new DismissListener(MedicineReminder.this));

                // Create the AlertDialog object and show it
                builder.create().show();
            }
        });

        if (MedicineService.serviceRunning || prefs.getBoolean("SeizureSwitch", false)) {
            selectedDays = weeklyDays;
        } else {
            selectedDays = 1;
        }

        View doneButton = findViewById(R.id.done_check_button);

        doneButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String message = "";
                String dosage = "";
                String doseName = "";

                if (medicationDose.getText() != null) {
                    dosage = medicationDose.getText().toString();
                } else {
                    message = "Please enter a medicine dosage";
                    Toast.makeText(MedicineReminder.this, message, Toast.LENGTH_SHORT).show();
                    return;
                }

                if (medicationName.getText() != null) {
                    doseName = medicationName.getText().toString();
                } else {
                    message = "Please enter a medicine name";
                    Toast.makeText(MedicineReminder.this, message, Toast.LENGTH_SHORT).show();
                    return;
                }

                String dose = dosage;
                String name = doseName;

                Calendar updateTime = Calendar.getInstance();
                updateTime.setTimeInMillis(System.currentTimeMillis());
                updateTime.set(Calendar.HOUR_OF_DAY, hour);
                updateTime.set(Calendar.MINUTE, minute);

                AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(ALARM_SERVICE);
                Intent showMedicine = new Intent(appContext, ShowMedicine.class);

                showMedicine.putExtra("medicineName", name);
                showMedicine.putExtra("medicineDose", dose);

                int weekwait = 0;

                // TimeBetween 1 gives weekwait 1 and daysToWait 2. TimeBetween 2 gives weekwait 6
                // and daysToWait 7. Any other value, including a missing key, gives weekwait 0 and
                // daysToWait 1.
                if (prefs.getInt("TimeBetween", 0) ==  1) {
                    weekwait = 1;
                } else if (prefs.getInt("TimeBetween", 0) ==  2) {
                    weekwait = 6;
                } else {
                    weekwait = 0;
                }

                // ShowMedicine re-arms after daysToWait days at the dose time; the days waited
                // between doses plus the dose day gives 1, 2 or 7.
                showMedicine.putExtra("daysToWait", weekwait + 1);
                showMedicine.putExtra("startHour", hour);
                showMedicine.putExtra("startMinute", minute);

                // The preference keeps the wait without the dose day, for example 6 for weekly
                // while the extra carries 7. daysGone restarts from 0 for the new reminder.
                prefsEditor.putInt("daysToWait", weekwait);
                prefsEditor.putInt("daysGone", 0);
                prefsEditor.commit();

                // Request code 0 is shared by every reminder saved here. Extras are not part of
                // PendingIntent matching, so an existing one for ShowMedicine with code 0 is
                // returned; FLAG_UPDATE_CURRENT gives it this reminder's extras.
                PendingIntent showPendingMedicine = PendingIntent.getBroadcast(
                        appContext,
                        0,
                        showMedicine,
                        PendingIntent.FLAG_UPDATE_CURRENT);

                // Only hour and minute are replaced. Seconds and milliseconds stay as of now, and
                // the date moves on one day if that time has already passed today.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                // Example: at 21:40 with a chosen time of 08:00, today's 08:00 has passed, so the
                // alarm goes tomorrow at 08:00. Choosing the current minute also counts as passed.
                if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                }

                // The same broadcast serves both as the alarm clock's show intent and as the
                // operation fired at the set time.
                AlarmManager.AlarmClockInfo alarmClockInfo =
                        new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), showPendingMedicine);
                alarmManager.setAlarmClock(alarmClockInfo, showPendingMedicine);

                // Closes only after the alarm is set, so leaving the screen does not drop the
                // reminder.
                finish();

                return;
            }
        });

        findViewById(R.id.discard_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Discard closes without touching the reminder preferences; only the creation
                // counter from onCreate has changed.
                MedicineReminder.this.finish();
                return;
            }

        });
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int _minute) {
        hour = hourOfDay;
        minute = _minute;

        String amPM = " AM";
        String hours = hour + "";
        String minutes = minute + "";

        // Only hours 13 to 23 are shifted. For example, 14:30 shows "2:30 PM", while 9:45 and
        // 12:10 keep " AM".
        if (hourOfDay > 12) {
            hours = (hour - 12) + "";
            amPM = " PM";
        }

        ((TextView) findViewById(R.id.time_of_medicine)).setText("Medication to be taken at " + hours + ":" + minutes + amPM);
    }
}
