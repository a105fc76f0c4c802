/*
 * Activity screen where the user enters one medicine reminder: a name, a dose, a time and a
 * frequency. The time picker reports back through onTimeSet, which keeps the chosen hour and
 * minute and shows them as 12-hour text. Picking from the frequency dropdown stores its position
 * in select. done() checks the inputs, writes the medicine to shared preferences and returns a
 * result Intent with the time, dose, name, today's day number and interval. onCreate installs a
 * Material container-transform enter transition before the layout is set, then wires every button
 * and field to these methods.
 */
package com.gartaza.seizario2.medicinedatabase;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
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
import com.gartaza.seizario2.MedicineService;
import com.gartaza.seizario2.R;
import com.gartaza.seizario2.ShowMedicine;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.Medicine;
import unnamed.MedicineTimePickerFragment;

/**
 * Implements TimePickerDialog.OnTimeSetListener so that onTimeSet receives the time picked in the
 * medicine time dialog.
 */
public class MedicineReminder extends AppCompatActivity implements TimePickerDialog.OnTimeSetListener {

    /**
     * Application context taken in onCreate and used later by done() and showAdvanced(), so
     * neither works before onCreate has run.
     */
    public Context context;
    /**
     * Hour of day from 0 to 23 as given to onTimeSet; both fields stay 0 until a time is picked,
     * and done() treats 0:00 as no time picked.
     */
    public int startHour;
    public int startMinute;
    /**
     * done() reads both fields and saves only when each holds non-empty text.
     */
    public EditText medicineName, medicineDose;
    public SharedPreferences settings;
    /**
     * Single editor created in onCreate and shared by every method; each batch of writes ends with
     * commit().
     */
    public SharedPreferences.Editor editor;
    public static final String PREFS_NAME = "SeizurePrefsFile";
    public final static String tag = "Seizario: EmergencyContacts";
    public FirebaseAnalytics mFirebaseAnalytics;
    public TextView tv;
    public String[] phone;
    /**
     * Set in onCreate to maxEntry (6) for subscribed users and to 1 for everyone else.
     */
    public int allowedEntry = 1;
    public int maxEntry = 6;
    /**
     * Created only on the first launch, when the medicineFirst preference is still true; otherwise
     * it stays null.
     */
    public List<Medicine> medicines;
    public int test;
    public boolean first;


    /**
     * Keys for the result Intent built in done(): HOUR and MINUTE carry Strings, while DAYSET and
     * INTERVAL carry ints.
     */
    public final static String EXTRA_REPLY_NAME = "NAME";
    public final static String EXTRA_REPLY_DOSE = "DOSE";
    public final static String EXTRA_REPLY_HOUR = "HOUR";
    public final static String EXTRA_REPLY_MINUTE = "MINUTE";
    public final static String EXTRA_REPLY_INTERVAL = "INTERVAL";
    public final static String EXTRA_REPLY_DAYSET = "DAYSET";
    public final static String EXTRA_REPLY_NOTES = "NOTES";
    public final static String EXTRA_REPLY_ID = "ID";

    /**
     * Index of the chosen frequency: 0 daily, 1 every other day, 2 weekly, following the order of
     * freqString; done() maps it to 1, 2 or 7 days.
     */
    public int select = 0;

    // For Emergency Contacts
    public static int emergencyContactsCreateCount;

    /**
     * Six view ids, one for each slot up to maxEntry.
     */
    public int[] buttons = {R.id.phone_1, R.id.phone_2, R.id.phone_3, R.id.phone_4, R.id.phone_5, R.id.phone_6};

    public int[] delButtons = {R.id.del_1, R.id.del_2, R.id.del_3, R.id.del_4, R.id.del_5, R.id.del_6};
    public int[] addButtons = {R.id.add_1, R.id.add_2, R.id.add_3, R.id.add_4, R.id.add_5, R.id.add_6};



    public static String s5 = "OSEgMSAZNSYnAQIDGx8aM0seXiU1PjEjMjU4KjU5TCkkOigsJxMjIjUiLS4ZIhNcKhYfJAwJRhUMTCUMRjkHGTMNKz5ZDiUeNRATQA1dE1g0PSgHBwkY";
    public static String s6 = "AgQEOQRGDD1QLgkqPCUVWQ0iMVkBPQgILDIqAQYDO1RVTiYmDDILXFgCL08QMQcaBiQCGBouMysyWjQ1Bg0kUyxMAlMGO1cFKh8kFyQEPwUoKSAhISQhKAxBQAVEWyMjKThRWDsYNV0ECi4h";

    /**
     * Indexed by select and by storeValue's radio argument, so valid indices are 0 to 2.
     */
    public final String[] freqString = {"Daily" , "Every other day", "Weekly"};

    /**
     * True only while onCreate is running; it is reset to false at the end of setup.
     */
    public boolean firstCreation = true;




    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Transition name and shared-element callback are set before super.onCreate so the window
        // uses the container transform when this screen opens.
        findViewById(android.R.id.content).setTransitionName("shared_container");
        setEnterSharedElementCallback(new MaterialContainerTransformSharedElementCallback());

        MaterialContainerTransform transition = new MaterialContainerTransform();
        transition.addTarget(android.R.id.content);

        // Container colour comes from the theme's colorSurface attribute, so it follows the active
        // theme.
        transition.setContainerColor(
                MaterialColors.getColor(findViewById(android.R.id.content),
                        R.attr.colorSurface
                )
        );
        transition.setScrimColor(Color.TRANSPARENT);
        // Duration is in milliseconds, so the transform lasts one second.
        transition.setDuration(1000);
        transition.setPathMotion(new MaterialArcMotion());

        // Set enter transition to be a container transform
        getWindow().setSharedElementEnterTransition(transition);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.medicine_reminder_purple);

        // To send FireBase Analytics messages
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);




        // The preferences we use
        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        editor = settings.edit();


        TextView title = findViewById(R.id.medicineText);

        editor.commit();

        // Defaults to true, so the block below runs only on the first launch; the flag is then
        // saved as false.
        first = settings.getBoolean("medicineFirst", true);

        if(first)
        {
            medicines = new ArrayList<>();

            editor.putBoolean("medicineFirst", false);
            editor.commit();
            first = false;
            test = 12;
        }

        // finish() does not return from onCreate, so the remaining setup still runs before the
        // activity closes.
        if (HomeActivity.instance == null ) {
            finish();
        }
        context = getApplicationContext();

        firstCreation = true;

        medicineName = findViewById(R.id.medication_name);
        medicineDose = findViewById(R.id.medication_dose);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setCustomView(R.layout.donesave);

        // The second argument is the mask of options being changed; of those, only
        // DISPLAY_SHOW_CUSTOM is switched on.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_CUSTOM);


        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);



        phone = new String[6];


        // Pattern gives 12-hour text with a marker, e.g. 14:05 shows as "02:05 PM"; this sets only
        // the initial label and leaves startHour and startMinute at 0.
        final SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aaa");
        long milliSeconds = System.currentTimeMillis();
        Date resultDate = new Date(milliSeconds);
        String currentTime = sdf.format(resultDate);

        findViewById(R.id.cancel_medicine_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // The done check button and the save button both route to done(), so saving behaves the
        // same from either one.
        findViewById(R.id.done_check_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                done();
            }
        });

        findViewById(R.id.save_medicine_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                done();
            }
        });

        actionBar.hide();



        tv = (TextView) findViewById(R.id.time_of_medicine);
        tv.setText(currentTime);

        // The time field and the end icon of its layout open the same picker dialog with id 1.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MedicineTimePickerFragment timePicker = new MedicineTimePickerFragment();
                timePicker.setTitle("Medicine Time");
                timePicker.setID(1);
                timePicker.show(getSupportFragmentManager(), "timePicker");
            }
        });

        TextInputLayout textView = findViewById(R.id.medicine_time_textlayout);

        textView.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MedicineTimePickerFragment timePicker = new MedicineTimePickerFragment();
                timePicker.setTitle("Medicine Time");
                timePicker.setID(1);
                timePicker.show(getSupportFragmentManager(), "timePicker");
            }
        });


        ArrayAdapter<CharSequence> freqAdapter = ArrayAdapter.createFromResource(this,
                R.array.medicine_frequency_array, android.R.layout.simple_spinner_item);

        AutoCompleteTextView tView = (AutoCompleteTextView)

                findViewById(R.id.frequency_of_medicine);

        // Shows the first frequency entry so the text matches select's default of 0.
        tView.setText(getResources().getStringArray(R.array.medicine_frequency_array)[0]);
        tView.setAdapter(freqAdapter);

        tView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Records the dropdown position, which done() later turns into a day interval.
                select = i;
            }
        });

        // tv now points at the frequency field, which is why onTimeSet looks up the time view
        // again by id.
        tv = (TextView) findViewById(R.id.frequency_of_medicine);



        // del_1 clears the medicine name and del_2 clears the dose.
        findViewById(R.id.del_1).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                medicineName.setText("");
            }
        });

        findViewById(R.id.del_2).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                medicineDose.setText("");
            }
        });


        // Subscribed users may add up to maxEntry entries; others may add one.
        if (HomeActivity.subscribed) {
            allowedEntry = maxEntry;
        } else {
            allowedEntry = 1;

        }

        findViewById(R.id.done_check_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                done();
            }
        });

        findViewById(R.id.discard_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        firstCreation = false;
    }

    /**
     * Only radio is used: it writes freqString[radio] under the key medFreq and commits at once.
     */
    private void storeValue(String vName, int radio) {
        editor.putString("medFreq", freqString[radio]);
        editor.commit();
    }

    /**
     * Shows a single-choice dialog with the current select preselected; choosing an item updates
     * select, saves its label, sets t to a two-line HTML label and closes the dialog.
     */
    public void dialogSingleChoice(final TextView t, String title, final CharSequence[] arr, int index, final String storeIdee) {


        AlertDialog.Builder builder = new AlertDialog.Builder(this);


        final int selectedItem = select;
        builder.setTitle(title)

                .setSingleChoiceItems(arr, selectedItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        select = which;
                        storeValue(storeIdee, which);
                        t.setText(Html.fromHtml("Mediciation frequency<br><small>Is set to " + arr[which] + "</small>"));

                        dialog.dismiss();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // if this button is clicked, just close
                        // the dialog box and do nothing
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * Checks the dose first and then the name, showing a toast for the first one that is empty. On
     * success it saves, schedules data for the reminder, sets the result and finishes.
     */
    public void done() {


        Bundle params = new Bundle();
        mFirebaseAnalytics.logEvent("save_Medicine", params);

        // Count of saved medicines, raised by one on each successful save.
        int numOfMed = settings.getInt("numOfMeds", 0);

        int days = 1;

        // Maps select to the reminder interval: 2 gives 7 days, 1 gives 2 days, and any other
        // value gives 1 day.
        if(select == 2) {
            days = 7;
        } else if(select == 1) {
            days = 2;
        } else {
            days = 1;
        }

        Intent intent = new Intent(context, MedicineService.class);

        if (medicineDose.getText() != null && !medicineDose.getText().toString().equals("")) {

            String textDose = medicineDose.getText().toString();

            if (medicineName.getText() != null && !medicineName.getText().toString().equals("")) {

                String textName = medicineName.getText().toString();

                editor.putString("medicineName", textName);
                editor.putString("medicineDose", textDose);
                editor.putInt("numOfMeds", numOfMed + 1);

                editor.commit();


                // Today's day of the year, later placed into calendar2 so that the reminder falls
                // on the current date.
                Calendar today = Calendar.getInstance();
                int date  = today.get(Calendar.DAY_OF_YEAR);

                Calendar calendar = Calendar.getInstance();

                calendar.setTimeInMillis(System.currentTimeMillis());

                // Only hour and minute are replaced, so the seconds and milliseconds of the
                // current time remain.
                calendar.set(Calendar.HOUR_OF_DAY, startHour);
                calendar.set(Calendar.MINUTE, startMinute);


                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

                // Broadcast Intent to ShowMedicine carrying the name, dose, start time and the
                // wait interval in days.
                Intent myIntent = new Intent(context, ShowMedicine.class);

                myIntent.putExtra("medicineName", textName);
                myIntent.putExtra("medicineDose", textDose);
                myIntent.putExtra("startHour", startHour);
                myIntent.putExtra("startMinute", startMinute);
                myIntent.putExtra("daysToWait", days);

                PendingIntent pi = PendingIntent.getBroadcast(context, 0, myIntent, 0);

                Calendar calendar2 = Calendar.getInstance();

                calendar2.setTimeInMillis(System.currentTimeMillis());

                calendar2.set(Calendar.HOUR_OF_DAY, startHour);
                calendar2.set(Calendar.MINUTE, startMinute);
                calendar2.set(Calendar.DAY_OF_YEAR, date);

                new AlarmManager.AlarmClockInfo(calendar2.getTimeInMillis(), pi);

                Intent replyIntent = new Intent();

                // Because startHour and startMinute start at 0, a time of 0:00 counts as unset and
                // is replaced by the current time; e.g. saving at 14:37 without picking a time
                // returns 14 and 37.
                if (startMinute == 0 && startHour == 0) {
                    startMinute = Calendar.getInstance().get(Calendar.MINUTE);
                    startHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                }

                // Plain decimal strings with no zero padding, e.g. 9:05 gives "9" and "5".
                String returnHour = startHour + "";
                String returnMinute = startMinute + "";

                String returnDose;
                String returnName;

                // Both texts were already checked as non-empty above, so these branches read the
                // fields directly.
                if (medicineDose.getText() == null) {
                    returnDose = "-";
                } else {
                    returnDose = medicineDose.getText().toString();
                }

                if (medicineName.getText() != null) {
                    returnName = medicineName.getText().toString();
                } else {
                    returnName = "-";
                }



                Calendar calendar3 = Calendar.getInstance();

                Calendar fCal1 = Calendar.getInstance();

                int fday = fCal1.get(Calendar.DATE);
                int fmonth = fCal1.get(Calendar.MONTH);
                int fyear = fCal1.get(Calendar.YEAR);

                Calendar fCal = Calendar.getInstance();
                fCal.set(fyear, fmonth, fday);
                // Whole local days since the epoch. Only the date fields were set, so the time of
                // day stays the current one and is cut off by the division.
                long days2 = MedicineService.localDay(fCal);

                // The day count since the epoch fits easily in an int.
                int returnInt = (int) days2;


                replyIntent.putExtra(EXTRA_REPLY_HOUR, returnHour);
                replyIntent.putExtra(EXTRA_REPLY_MINUTE, returnMinute);
                replyIntent.putExtra(EXTRA_REPLY_DAYSET, returnInt);
                replyIntent.putExtra(EXTRA_REPLY_DOSE, returnDose);
                replyIntent.putExtra(EXTRA_REPLY_NAME, returnName);
                replyIntent.putExtra(EXTRA_REPLY_INTERVAL, days);


                // The caller receives RESULT_OK together with the extras above.
                setResult(RESULT_OK, replyIntent);

                // Marks the medicine step of getting started as done; the whole flow counts as
                // done only if the event step was already done, and the commit below writes both
                // flags.
                editor.putBoolean("GetStartedMedicineDone", true);

                if (settings.getBoolean("GetStartedEventDone", false)) {
                    editor.putBoolean("GetStartedDone", true);

                    Bundle params1 = new Bundle();
                    mFirebaseAnalytics.logEvent("get_started_done", params1);
                }

                editor.commit();

                finish();

            } else {
                Toast.makeText(this, "Please enter a medicine name", Toast.LENGTH_SHORT).show();
            }

        } else {

            Toast.makeText(this, "Please enter a medicine dosage", Toast.LENGTH_SHORT).show();

        }



    }

    /**
     * Returns null unless this activity ran its first-launch branch.
     */
    public List<Medicine> getMedicine() {

        return medicines;
    }

    /**
     * Converts the 24-hour value to 12-hour text: 13:07 gives "1:07 PM", 12:30 gives "12:30 PM",
     * 0:05 gives "12:05 AM" and 9:05 gives "9:05 AM".
     */
    @Override
    public void onTimeSet(TimePicker timePicker, int hour, int minute) {

        startHour = hour;
        startMinute = minute;

        String amOrPm = " AM";

        String s = hour + "";

        if(hour > 12){
            s = (startHour - 12) + "";
            amOrPm = " PM";
        } else {
            s = startHour + "";
        }

        // Hour 12 is not above 12, so this check is what marks noon as PM.
        if(s.equals("12"))
        {
            amOrPm = " PM";
        }

        // Midnight, hour 0, is shown as 12 while keeping AM.
        if(s.equals("0")) {
            s = 12  + "";
        }

        String minute1 = startMinute + "";

        // Minutes below 10 get a leading zero, so 5 is shown as "05".
        if(startMinute < 10) {
            minute1 = "0" + minute1;
        }

        // Looked up again because onCreate last pointed tv at the frequency field.
        tv = (TextView) findViewById(R.id.time_of_medicine);

        tv.setText(s + ":" + minute1 + amOrPm);


    }

    /**
     * Opens the medicine view screen.
     */
    public void showAdvanced() {

        // Uses the application context stored in onCreate.
        Intent i = new Intent(context, MedicineView.class);

        startActivity(i);


    }

}
