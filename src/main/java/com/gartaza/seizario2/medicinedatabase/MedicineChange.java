/*
 * Edits an existing medicine reminder. onCreate reads the reminder's current values from the
 * Intent extras, shows the time in 12-hour form and maps the interval in days (1, 2 or 7) to an
 * index in the frequency dropdown. Choosing a time in onTimeSet and a frequency in the dropdown
 * updates the startHour, startMinute and selection fields. onUpdate then reads those fields,
 * checks the name and dose inputs, and builds a Medicine. It writes the Medicine through the
 * repository shared by HomeActivity's static view model and returns the values in a RESULT_OK
 * Intent. The date, event-type, single-choice dialog and journal-reply members handle
 * journal-style data through the same listener interfaces.
 */
package com.gartaza.seizario2.medicinedatabase;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.transition.platform.MaterialArcMotion;
import com.google.android.material.transition.platform.MaterialContainerTransform;
import com.google.android.material.transition.platform.MaterialContainerTransformSharedElementCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.gartaza.seizario2.HomeActivity;
import com.gartaza.seizario2.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import unnamed.Medicine;
import unnamed.MedicineRepository;
import unnamed.MedicineTimePickerFragment;

/**
 * Acts as the date, time and item-selection listener for the dialogs and pickers it hosts.
 */
public class MedicineChange extends AppCompatActivity implements DatePickerDialog.OnDateSetListener,
        TimePickerDialog.OnTimeSetListener, AdapterView.OnItemSelectedListener {

    /**
     * Reply keys used only by saveJournal; onUpdate replies with its own
     * HOUR/MINUTE/DOSE/NAME/ID/INTERVAL/DAYSET keys.
     */
    public static final String EXTRA_REPLY_TYPE = "TYPE";
    public static final String EXTRA_REPLY_TIME = "TIME";
    public static final String EXTRA_REPLY_LOCATION = "LOCATION";
    public static final String EXTRA_REPLY_DATE = "DATE";
    public static final String EXTRA_REPLY_NOTES = "NOTES";
    public static final String EXTRA_REPLY_ID = "ID";
    public static final String PREFS_NAME = "SeizurePrefsFile";

    public int day;
    public int month;
    public int year;

    /**
     * Database id of the medicine from the "medicineID" extra, distinct from index (the "ID"
     * extra).
     */
    public int id = 0;
    /**
     * Carried from the extras into the Medicine and the reply without change.
     */
    public int dayset;
    public int position;
    /**
     * Frequency index: 0 Daily, 1 every other day, 2 weekly; it starts at 0 when the incoming
     * interval is not 1, 2 or 7.
     */
    public int selection;
    public final String[] freqString = {"Daily", "Every other day", "Weekly"};
    public TextView tv;
    public String dbID;
    public int index;
    public String startHour;
    public String startMinute;
    public String name;
    public String dose;
    public int interval;
    public EditText medicineName;
    public EditText medicineDose;
    /**
     * Indexed by the choice made in dialogSingleChoice; storeValue saves the entry at that index.
     */
    public final int[] AlertWaitTime = {10, 20, 30, 40, 50, 60};
    /**
     * Default event type until onItemSelected reports a choice.
     */
    public String eventTypeString = "Seizure";
    public TextView tvDate;
    public TextView tvTime;
    public TextView tvLoc;
    public TextView tvNotes;
    public SharedPreferences settings;
    public SharedPreferences.Editor editor;
    public Context context;

    public DatePickerDialog.OnDateSetListener mListener;
    public FirebaseAnalytics mFirebaseAnalytics;

    public final String[] events = {
            "Seizure",
            "Person Fall",
            "Phone Fall",
            "Emergency Button",
            "Other"
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The shared-element enter transition is configured before super.onCreate so the window
        // has it when the content first appears.
        findViewById(android.R.id.content).setTransitionName("shared_container");
        setEnterSharedElementCallback(new MaterialContainerTransformSharedElementCallback());
        MaterialContainerTransform enterTransform = new MaterialContainerTransform();
        enterTransform.addTarget(android.R.id.content);
        enterTransform.setAllContainerColors(
                MaterialColors.getColor(findViewById(android.R.id.content), R.attr.colorSurface));
        enterTransform.setScrimColor(Color.TRANSPARENT);
        // A 1000 ms container transform along an arc, with a transparent scrim and the theme's
        // colorSurface for the containers.
        enterTransform.setDuration(1000L);
        enterTransform.setPathMotion(new MaterialArcMotion());
        getWindow().setSharedElementEnterTransition(enterTransform);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.medicine_reminder_purple);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = settings.edit();
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setCustomView(R.layout.doneid);
        TextView title = findViewById(R.id.medicineText);
        getWindow().setSoftInputMode(3);
        actionBar.setDisplayOptions(
                16, 30);
        View mCustomView = findViewById(R.id.discard_button);
        // Discard and cancel both finish with RESULT_CANCELED, so nothing is written to the
        // repository.
        mCustomView.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent replyIntent = new Intent();
                        setResult(RESULT_CANCELED, replyIntent);
                        finish();
                    }
                });

        View doneButton = findViewById(R.id.done_check_button);
        // Done, the same button registered again below and the save button all go through
        // onUpdate, so validation and saving happen in one place.
        doneButton.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        onUpdate();
                    }
                });

        View cancelmedicine = findViewById(R.id.cancel_medicine_button);
        cancelmedicine.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent replyIntent = new Intent();
                        setResult(RESULT_CANCELED, replyIntent);
                        finish();
                    }
                });

        findViewById(R.id.done_check_button)
                .setOnClickListener(
                        new View.OnClickListener() {
                            public void onClick(View v) {
                                onUpdate();
                            }
                        });

        findViewById(R.id.save_medicine_button)
                .setOnClickListener(
                        new View.OnClickListener() {
                            public void onClick(View v) {
                                onUpdate();
                            }
                        });

        actionBar.hide();
        Bundle extras = getIntent().getExtras();
        // Without extras, none of the medicine fields, listeners below or context are set up.
        if (extras == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // Logged once per opening that carries extras, with an empty parameter bundle.
        mFirebaseAnalytics.logEvent("change_Medicine", bundle);
        startHour = extras.getString("startHour");
        startMinute = extras.getString("startMinute");
        dayset = extras.getInt("dayset");
        // The hour and minute extras must be numeric strings; parsing through double accepts "14"
        // or "14.0", and null or other text throws here.
        int hour = (int) Double.parseDouble(startHour);
        int minute = (int) Double.parseDouble(startMinute);
        String am_pm = " PM";
        // 12-hour conversion: 14 gives "2" PM, 12 stays "12" and keeps " PM", 9 gives "9" AM, and
        // 0 gives "0" AM and then becomes "12", so 0:05 shows "12:05 AM".
        String hours = hour > 12 ? (hour - 12) + "" : hour + "";
        am_pm = hours.equals("12") ? am_pm : (hour > 12 ? " PM" : " AM");
        hours = hours.equals("0") ? "12" : hours;
        String mins = minute + "";
        // Minutes are zero-padded to two digits, so 5 shows as "05".
        mins = minute < 10 ? "0" + mins : mins;

        tv = findViewById(R.id.time_of_medicine);
        String time = hours + ":" + mins + am_pm;
        tv.setText(time);


        name = extras.getString("medicineName");
        dose = extras.getString("medicineDose");
        interval = extras.getInt("interval");
        dbID = extras.getString("dbID");

        // Inverse of the days mapping in onUpdate: interval 1 maps to 0, 2 to 1 and 7 to 2.
        selection = interval == 1 ? 0 : selection;
        selection = interval == 2 ? 1 : selection;
        selection = interval == 7 ? 2 : selection;

        medicineName = findViewById(R.id.medication_name);
        medicineDose = findViewById(R.id.medication_dose);
        medicineName.setText(name);
        medicineDose.setText(dose);
        index = extras.getInt("ID");
        id = extras.getInt("medicineID");
        tv = findViewById(R.id.time_of_medicine);
        // The same time picker opens from the field and from its end icon; the chosen time is
        // applied by onTimeSet.
        tv.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        MedicineTimePickerFragment newFragment = new MedicineTimePickerFragment();
                        newFragment.setTitle("Medicine Time");
                        newFragment.setID(1);
                        newFragment.show(getSupportFragmentManager(), "timePicker");
                    }
                });


        TextInputLayout time_end = findViewById(R.id.medicine_time_textlayout);
        time_end.setEndIconOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        MedicineTimePickerFragment newFragment = new MedicineTimePickerFragment();
                        newFragment.setTitle("Medicine Time");
                        newFragment.setID(1);
                        newFragment.show(getSupportFragmentManager(), "timePicker");
                    }
                });
        ArrayAdapter<CharSequence> adapter =
                ArrayAdapter.createFromResource(
                        this, R.array.medicine_frequency_array, android.R.layout.simple_spinner_item);

        AutoCompleteTextView freq = (AutoCompleteTextView) findViewById(R.id.frequency_of_medicine);

        // The field starts on the medicine's current frequency.
        freq.setText(getResources()
                .getStringArray(R.array.medicine_frequency_array)[selection]);

        freq.setAdapter(adapter);
        // Only a tap on a list item changes selection; typed text in the field does not.
        freq.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selection = position;
            }
        });
        tv = findViewById(R.id.frequency_of_medicine);

        // Clearing name or dose here makes onUpdate reject the save until the field is filled
        // again.
        findViewById(R.id.del_1)
                .setOnClickListener(
                        new View.OnClickListener() {
                            public void onClick(View v) {
                                medicineName.setText("");
                            }
                        });
        findViewById(R.id.del_2)
                .setOnClickListener(
                        new View.OnClickListener() {
                            public void onClick(View v) {
                                medicineDose.setText("");
                            }
                        });

        Bundle bundle2 = getIntent().getExtras();
        if (bundle2 != null) {
            bundle2.getString("URLExtra");
        }

        Calendar cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        // Calendar months are zero-based, so month is stored as 1 to 12.
        month = month + 1;
        day = cal.get(Calendar.DAY_OF_MONTH);
        int hour2 = cal.get(Calendar.HOUR_OF_DAY);
        int minute2 = cal.get(Calendar.MINUTE);
        SimpleDateFormat mdformat = new SimpleDateFormat("MM-dd-yyyy");
        SimpleDateFormat stf = new SimpleDateFormat("HH:mm");
        long time_inms = System.currentTimeMillis();
        java.util.Date date = new Date(time_inms);
        mdformat.format(date);
        stf.format(date);
        context = this;
    }

    // Update button
    public void onUpdate() {
        // The dose is checked before the name, so when both are empty only the dose toast appears.
        String doseString = null;
        if (medicineDose.getText() == null || medicineDose.getText().toString().equals("")) {
            Toast.makeText(this, "Please enter a medicine dosage", Toast.LENGTH_SHORT).show();
            return;
        } else {
            doseString = medicineDose.getText().toString();
        }

        String nameString = null;
        if (medicineName.getText() == null || medicineName.getText().toString().equals("")) {
            Toast.makeText(this, "Please enter a medicine name", Toast.LENGTH_SHORT).show();
            return;
        } else {
            nameString = medicineName.getText().toString();
        }

        // Maps the frequency index back to days: 0 gives 1, 1 gives 2, 2 gives 7, and any other
        // value gives 1.
        int setDay = 1;
        setDay = selection == 2 ? 7 : setDay;
        setDay = selection == 1 ? 2 : setDay;

        Medicine m = new Medicine();
        String startHourString = startHour + "";
        startHourString = startHourString == null ? "" + Calendar.getInstance().get(Calendar.HOUR_OF_DAY) : startHourString;
        String startMinuteString = startMinute + "";
        startMinuteString = startMinuteString == null ? "" + Calendar.getInstance().get(Calendar.HOUR_OF_DAY) : startMinuteString;
        nameString = nameString == null ? "-" : nameString;
        doseString = doseString == null ? "-" : doseString;

        m.setStartHour(startHourString);
        m.setStartMinute(startMinuteString);
        m.setName(nameString);
        m.setDose(doseString);
        // index (from the "ID" extra) becomes the timer id and id (from "medicineID") the medicine
        // id; the start time fields come from the extras or from the latest onTimeSet.
        m.setmedicineTimerId(index);
        m.setMedicinetID(id);
        m.setmedicineIntExt2(dayset);
        m.setmedicineInterval(setDay);
        m.setmedicineStrExt2(dbID);


        // Needs HomeActivity's static view model to exist already; this screen writes through its
        // repository instead of creating one.
        MedicineRepository r = HomeActivity.medicineViewModel.repository;

        // "random" is the fallback meaning no user id is stored, which always leads to a local
        // update.
        String uid = settings.getString("UserID", "random");

        // For a stored user, a non-empty dbID other than "failure" updates the online copy, while
        // a null, empty or "failure" dbID (no online copy) updates locally.
        if (!uid.equals("random")) {
            if (dbID != null && !dbID.equals("failure") && !dbID.isEmpty()) {
                r.updateTodb(m, uid, dbID); // Update saved online medicine
            } else {
                r.update(m);
            }
        } else {
            r.update(m);
        }

        Intent replyIntent = new Intent();

        // HOUR and MINUTE are the unpadded 24-hour strings, INTERVAL is in days, and ID is the
        // timer index rather than the medicine id.
        replyIntent.putExtra("HOUR", startHourString);
        replyIntent.putExtra("MINUTE", startMinuteString);
        replyIntent.putExtra("DOSE", doseString);
        replyIntent.putExtra("NAME", nameString);
        replyIntent.putExtra("ID", index);
        replyIntent.putExtra("INTERVAL", setDay);
        replyIntent.putExtra("DAYSET", dayset);
        setResult(RESULT_OK, replyIntent);
        finish();
    }

    /**
     * Saves AlertWaitTime[value] under "AlertWaitTime" (value 0 gives 10, value 5 gives 60); value
     * must be 0 to 5 or the lookup throws.
     */
    private void storeValue(String send, int value) {
        editor.putInt("AlertWaitTime", AlertWaitTime[value]);
        editor.commit();
    }

    /**
     * Single-choice dialog whose checked item starts at selection; a pick updates selection, saves
     * that index's wait time, writes the chosen label into t and closes.
     */
    public void dialogSingleChoice(final TextView t,
                                   String title, final CharSequence[] arr, int choice, final String storeIdee) {
        final AlertDialog.Builder alert = new AlertDialog.Builder(this);
        int value = selection;
        alert.setTitle(title)
                .setSingleChoiceItems(arr, value,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                selection = which;

                                MedicineChange.this.storeValue(storeIdee, which);
                                String formatt = "Mediciation frequency" + "<br>" + "<small>Is set to " + arr[which] + "</small>";
                                t.setText(Html.fromHtml(formatt));
                                dialog.dismiss();
                            }


                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // do nothing
                            }
                        }
                );
        AlertDialog dlg = alert.create();
        dlg.show();
    }

    public void onDateSet(
            DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Stores a 1-based month, e.g. a picker monthOfYear of 0 becomes 1.
        month = monthOfYear + 1;
        String.format("%02d", month);
        day = dayOfMonth;
        String.format("%02d", day);
        this.year = year;

        return;
    }

    public void onItemSelected(
            AdapterView<?> parent,
            View view,
            int pos,
            long id) {
        // The cast requires the adapter's items to be Strings.
        eventTypeString = (String) parent.getItemAtPosition(pos);
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }

    public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
        // The raw 24-hour values are kept unpadded, e.g. 9:05 stores "9" and "5" and displays
        // "9:05 AM"; onUpdate saves these strings.
        startHour = hourOfDay + "";
        startMinute = minuteOfHour + "";
        String am_pm = " PM";
        String hourOfD = hourOfDay > 12 ? (hourOfDay - 12) + "" : hourOfDay + "";
        am_pm = hourOfD.equals("12") ? am_pm : (hourOfDay > 12 ? " PM" : " AM");
        hourOfD = hourOfD.equals("0") ? "12" : hourOfD;
        String minuteOfH = minuteOfHour + "";
        minuteOfH = minuteOfHour < 10 ? "0" + minuteOfH : minuteOfH;

        tv = findViewById(R.id.time_of_medicine);
        String timeB = hourOfD + ":" + minuteOfH + am_pm;
        tv.setText(timeB);
    }

    /**
     * Needs tvTime, tvLoc, tvDate and tvNotes to reference views before it is called; null text is
     * replaced by "-".
     */
    public void saveJournal() {
        Intent replyIntent = new Intent();
        String eventType = this.eventTypeString;
        String timeText = tvTime.getText() == null ? "-" : tvTime.getText().toString();
        String locText = tvLoc.getText() == null ? "-" : tvLoc.getText().toString();
        String dateText = tvDate.getText() == null ? "-" : tvDate.getText().toString();
        String notesText = tvNotes.getText() == null ? "-" : tvNotes.getText().toString();

        replyIntent.putExtra(EXTRA_REPLY_TYPE, eventType);
        replyIntent.putExtra(EXTRA_REPLY_TIME, timeText);
        replyIntent.putExtra(EXTRA_REPLY_LOCATION, locText);
        replyIntent.putExtra(EXTRA_REPLY_DATE, dateText);
        replyIntent.putExtra(EXTRA_REPLY_NOTES, notesText);
        setResult(RESULT_OK, replyIntent);
        finish();
    }
}
