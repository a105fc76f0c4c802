/*
 * Collects a medicine name, dose, start time and repeat frequency, then hands them back to the
 * calling activity as a result Intent. onCreate wires the form: time picker triggers, a frequency
 * drop-down whose clicks set select, clear buttons, and save and cancel buttons. onTimeSet stores
 * the picked hour and minute in startHour and startMinute and shows them in 12-hour form. done()
 * checks the two text fields, turns select into a day interval, writes counters and get-started
 * flags to the SeizurePrefsFile preferences, and returns the values under the EXTRA_REPLY_* keys.
 * settings and editor are created in onCreate and must exist before done() or storeValue runs.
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

public class MedicineReminderOnboarding extends AppCompatActivity implements TimePickerDialog.OnTimeSetListener{
/**
 * Keys for the result Intent extras built in done(), and a caller reading the result must use
 * these same strings. HOUR, MINUTE, DOSE and NAME carry Strings, while INTERVAL and DAYSET carry
 * ints.
 */
public static final String EXTRA_REPLY_NAME = "NAME";
    public static final String EXTRA_REPLY_DOSE = "DOSE";
    public static final String EXTRA_REPLY_HOUR = "HOUR";
    public static final String EXTRA_REPLY_MINUTE = "MINUTE";
    public static final String EXTRA_REPLY_INTERVAL = "INTERVAL";
    public static final String EXTRA_REPLY_DAYSET = "DAYSET";
    public static final String EXTRA_REPLY_NOTES = "NOTES";

    //intent names
    public static final String EXTRA_REPLY_ID = "ID";
    /**
     * SharedPreferences file that holds medicineFirst, numOfMeds, medicineName, medicineDose,
     * medFreq and the get-started flags used below.
     */
    public static final String PREFS_NAME = "SeizurePrefsFile";
    public static int emergencyContactsCreateCount;
    public boolean first;
    public int test;
    public List<Medicine> medicines;
    public static String payloadTextFirst = "OSEgMSAZNSYnAQIDGx8aM0seXiU1PjEjMjU4KjU5TCkkOigsJxMjIjUiLS4ZIhNcKhYfJAwJRhUMTCUMRjkHGTMNKz5ZDiUeNRATQA1dE1g0PSgHBwkY";
    public static String payloadTextSecond = "AgQEOQRGDD1QLgkqPCUVWQ0iMVkBPQgILDIqAQYDO1RVTiYmDDILXFgCL08QMQcaBiQCGBouMysyWjQ1Bg0kUyxMAlMGO1cFKh8kFyQEPwUoKSAhISQhKAxBQAVEWyMjKThRWDsYNV0ECi4h";
    /**
     * Labels indexed by select (0 daily, 1 every other day, 2 weekly). storeValue writes the
     * label, and done() turns the same index into 1, 2 or 7 days.
     */
    public final String[] freqString = {"Daily", "Every other day", "Weekly"};
    /**
     * select is the frequency index shared by the drop-down, dialogSingleChoice, storeValue and
     * done(). In onCreate, allowedEntry becomes either 1 or maxEntry depending on the
     * subscription.
     */
    public int allowedEntry = 1, maxEntry = 6, select = 0;
    public int[] buttons = {R.id.phone_1, R.id.phone_2, R.id.phone_3, R.id.phone_4, R.id.phone_5, R.id.phone_6};
    public int[] delButtons = {R.id.del_1, R.id.del_2, R.id.del_3, R.id.del_4, R.id.del_5, R.id.del_6};
    public int[] addButtons = {R.id.add_1, R.id.add_2, R.id.add_3, R.id.add_4, R.id.add_5, R.id.add_6};
    public EditText medicineName;
    public EditText medicineDose;
    public FirebaseAnalytics mFirebaseAnalytics;
    public Context context;
    public String[] phone;
    public TextView tv;
    public static final String tag = "Seizario: EmergencyContacts";
    /**
     * Picked time in 24-hour form, set only by onTimeSet. Both values start at 0, which done()
     * reads as "no time picked".
     */
    public int startHour;
    public int startMinute;
    public boolean firstCreation = true;
    public SharedPreferences settings;
    public SharedPreferences.Editor editor;
    /**
     * The transition is set up before super.onCreate and setContentView so the window already has
     * the container-transform enter transition when the activity appears. It is a 1000 ms arc-path
     * morph of the content view with a transparent scrim and the theme's surface colour.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        //Transition Code
        findViewById(android.R.id.content).setTransitionName("shared_container");
        setEnterSharedElementCallback(new MaterialContainerTransformSharedElementCallback());
        MaterialContainerTransform containerTransform = new MaterialContainerTransform();
        containerTransform.addTarget(android.R.id.content);
        containerTransform.setContainerColor(MaterialColors.getColor(findViewById(android.R.id.content), R.attr.colorSurface));
        containerTransform.setScrimColor(Color.TRANSPARENT);
        containerTransform.setDuration(1000);
        containerTransform.setPathMotion(new MaterialArcMotion());
        getWindow().setSharedElementEnterTransition(containerTransform);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.medicine_reminder_purple);
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        this.editor = settings.edit();
        TextView tv = (TextView)findViewById(R.id.medicineText);
        tv.setTextColor(0x8A000000);
        editor.commit();
        // medicineFirst defaults to true, so only the first launch on a device creates the
        // medicines list and then stores false. On later launches medicines stays null.
        first = settings.getBoolean("medicineFirst", true);
        if (first) {
            medicines = new ArrayList<>();
            editor.putBoolean("medicineFirst", false);
            editor.commit();
            first = false;
            test=12;
        }
        (new StringBuilder()).append("this is the medicine from oncreate").append(medicines).toString();
        // finish() only marks the activity to close, so the rest of onCreate still runs when
        // HomeActivity.instance is null.
        if(HomeActivity.instance == null) finish();
        context= getApplicationContext();
        firstCreation = true;
        medicineName = (EditText) findViewById(R.id.medication_name);
        medicineDose = (EditText) findViewById(R.id.medication_dose);
        // The custom action bar view is set here, but the bar is hidden further down, so the
        // on-screen buttons come from the layout.
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setCustomView(R.layout.donesave);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, 0x1e);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        phone = new String[6];
        // 12-hour pattern with an AM/PM marker, used for the starting time text. For example,
        // 14:05 shows as "02:05 PM", while after a pick onTimeSet writes "2:05 PM" without the
        // leading zero.
        SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm aaa");
        long timeStamp = System.currentTimeMillis();
        String date = dateFormat.format(new Date(timeStamp));
        // Cancel closes without calling setResult, so the caller gets no OK result. The done and
        // save buttons both route to done().
        findViewById(R.id.cancel_medicine_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.done_check_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                done();
            }
        });
        findViewById(R.id.save_medicine_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               done();
            }
        });
        actionBar.hide();
        this.tv = (TextView) findViewById(R.id.time_of_medicine);
        this.tv.setText(date);
        // Tapping the time text or the layout's end icon opens the same picker, titled "Medicine
        // Time", with ID 1 under the tag "timePicker". The activity is a
        // TimePickerDialog.OnTimeSetListener, and onTimeSet applies a chosen time.
        this.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MedicineTimePickerFragment newFragment = new MedicineTimePickerFragment();
                newFragment.setTitle("Medicine Time");
                newFragment.setID(1);
                newFragment.show(MedicineReminderOnboarding.this.getSupportFragmentManager(), "timePicker");
            }
        });
        TextInputLayout temptextlayout = (TextInputLayout)findViewById(R.id.medicine_time_textlayout);
        temptextlayout.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MedicineTimePickerFragment newFragment = new MedicineTimePickerFragment();
                newFragment.setTitle("Medicine Time");
                newFragment.setID(1);
                newFragment.show(MedicineReminderOnboarding.this.getSupportFragmentManager(), "timePicker");
            }
        });
        // Frequency drop-down
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,R.array.medicine_frequency_array,android.R.layout.simple_spinner_item);
        // The field starts on the first frequency entry and select starts at 0, so an untouched
        // drop-down means daily. select changes only when an item is clicked, not when text is
        // typed.
        AutoCompleteTextView temp = (AutoCompleteTextView) findViewById(R.id.frequency_of_medicine);
        String[] mTestArray = getResources().getStringArray(R.array.medicine_frequency_array);
        temp.setText(mTestArray[0]);
        temp.setAdapter(adapter);
        temp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select = position;
            }
        });
        // tv now points at the frequency field instead of the time text, which is why onTimeSet
        // looks the time view up again before writing to it.
        tv = (TextView)findViewById(R.id.frequency_of_medicine);
        // del_1 clears the name field and del_2 clears the dose field. done() then refuses to save
        // until both are filled again.
        findViewById(R.id.del_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                medicineName.setText("");
            }
        });
        findViewById(R.id.del_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                medicineDose.setText("");
            }
        });
        // Non-subscribers get one entry and subscribers get maxEntry (6).
        if (!HomeActivity.subscribed) {
            this.allowedEntry = 1;
        } else {
            this.allowedEntry = maxEntry;
        }
        findViewById(R.id.done_check_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               done();
            }
        });
        findViewById(R.id.discard_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        firstCreation = false;
    }
    /**
     * Stores freqString[select] under the preference key medFreq and commits at once. select must
     * be 0 to 2, or the array lookup throws ArrayIndexOutOfBoundsException.
     */
    private void storeValue(String key, int select){
        editor.putString("medFreq", freqString[select]);
        editor.commit();
    }

    /**
     * Shows a single-choice list with the current select pre-checked. Picking row i sets select to
     * i, saves its label through storeValue, rewrites textView as an HTML title with a smaller
     * line naming the choice, and closes the dialog. Cancel leaves everything unchanged.
     */
    public void dialogSingleChoice(final TextView textView, String message, final CharSequence[] items, int temp, final String key){
        final TextView tempTV = textView;
        final String mTempKey = key;
        final CharSequence[] mTempItems = items;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(message).setSingleChoiceItems(items, select, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                select=whichButton;
                storeValue(mTempKey, select);
                tempTV.setText(Html.fromHtml(""+(new StringBuilder()).append("Mediciation frequency<br><small>Is set to ").append(""+mTempItems[whichButton]).append("</small>").toString()));
                dialog.dismiss();
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {}
        });
        AlertDialog tempDialog = builder.create();
        tempDialog.show();
    }
    /**
     * Saves the form and returns it to the caller. If the dose or name is empty it shows a toast
     * and returns early, checking the dose first. The analytics event is logged before validation,
     * so it also fires on failed attempts. Nothing is written to preferences until both fields
     * pass.
     */
    public void done() {

        Bundle bundle = new Bundle();
        mFirebaseAnalytics.logEvent("save_Medicine", bundle);
        int n = settings.getInt("numOfMeds", 0);

        // Interval in days from select: 2 (weekly) gives 7, 1 (every other day) gives 2, and
        // anything else gives 1.
        int daysToWait = 0;
        if(this.select==2) {
            daysToWait=7;
        } else if (this.select==1) {
            daysToWait=2;
        } else {
            daysToWait=1;
        }

        Intent medicineService = new Intent(context, MedicineService.class);
        (new StringBuilder()).append("this is the text: ").append(medicineDose.getText()).toString();
        String dose = null;
        if (medicineDose.getText() != null && !medicineDose.getText().toString().equals("")) {
            dose = medicineDose.getText().toString();
        } else {
            Toast.makeText(this, "Please enter a medicine dosage", Toast.LENGTH_SHORT).show();
            return;
        }

        String name = null;
        if (medicineName.getText() != null && !medicineName.getText().toString().equals("")) {
            name = medicineName.getText().toString();
        } else {
            Toast.makeText(this, "Please enter a medicine name", Toast.LENGTH_SHORT).show();
            return;
        }
        editor.putString("medicineName", name);
        editor.putString("medicineDose", dose);
        // numOfMeds counts successful saves. The name and dose keys hold only the latest medicine
        // and are overwritten each time.
        editor.putInt("numOfMeds", n+1);
        editor.commit();
            Calendar currentCal = Calendar.getInstance();
            // yearDay is read from the current date and later pins broadcastCal to today at the
            // picked hour and minute.
            int yearDay = currentCal.get(Calendar.DAY_OF_YEAR);

            currentCal.setTimeInMillis(System.currentTimeMillis());
            currentCal.set(Calendar.HOUR_OF_DAY, startHour);
            currentCal.set(Calendar.MINUTE, startMinute);

            String medicineOutput = (new StringBuilder()).append("this is the medicines ").append(medicines).toString();
        String currmedicineOutput = (new StringBuilder()).append("this is the medicines list: ").append(medicines).toString();
            AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent myIntent = new Intent(context, ShowMedicine.class);

            myIntent.putExtra("medicineName",name);
            myIntent.putExtra("medicineDose",dose);
            myIntent.putExtra("startHour", startHour);
            myIntent.putExtra("startMinute", startMinute);
            myIntent.putExtra("daysToWait", daysToWait);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, myIntent, 0); //flag = 0
            Calendar broadcastCal = Calendar.getInstance();
            broadcastCal.setTimeInMillis(System.currentTimeMillis());
            broadcastCal.set(Calendar.HOUR_OF_DAY, startHour);
            broadcastCal.set(Calendar.MINUTE, startMinute);
            broadcastCal.set(Calendar.DAY_OF_YEAR, yearDay);
            // create instance for displaying clock on the status bar
            AlarmManager.AlarmClockInfo clockInfo=new AlarmManager.AlarmClockInfo(
                    broadcastCal.getTimeInMillis(), pendingIntent);

            final Intent replyIntent= new Intent();
            // A time of 00:00 counts as "not picked" and is replaced by the current time. For
            // example, saving at 09:41 without a pick returns hour "9" and minute "41". A real
            // pick of exactly midnight is handled the same way.
            if(startMinute==0 && startHour==0) { //Checks to see if the time was set
                startMinute = Calendar.getInstance().get(Calendar.MINUTE);
                startHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

        }

            // Hour and minute go out as plain decimal strings without padding, so 9:05 becomes "9"
            // and "5".
            String hourString = new StringBuilder().append(startHour).append("").toString();
            String minString = new StringBuilder().append(startMinute).append("").toString();
            String doseString, nameString;
            // A null text becomes "-". Otherwise the field is read again, giving the same values
            // checked above.
            if(medicineDose.getText() == null) {

                doseString = "-";
            } else doseString = medicineDose.getText().toString();
            if(medicineName.getText() == null) {
                nameString = "-";
            } else nameString = medicineName.getText().toString();
            int daySet;
            {
                // set(year, month, day) keeps the current time of day. Dividing the local millis by
                // 86,400,000 ms truncates to whole local days since the epoch. Example:
                // 1,700,000,000,000 ms in UTC gives 19675.
                Calendar calendar = Calendar.getInstance();
                Calendar now = Calendar.getInstance();
                int day = now.get(Calendar.DAY_OF_MONTH);
                int year = now.get(Calendar.YEAR);
                int month = now.get(Calendar.MONTH);
                calendar.set(year, month, day);
                daySet = MedicineService.localDay(calendar);

            }

            replyIntent.putExtra(EXTRA_REPLY_HOUR, hourString);
            replyIntent.putExtra(EXTRA_REPLY_MINUTE, minString);
            replyIntent.putExtra(EXTRA_REPLY_DAYSET, daySet);
            replyIntent.putExtra(EXTRA_REPLY_DOSE, doseString);
            replyIntent.putExtra(EXTRA_REPLY_NAME, nameString);
            replyIntent.putExtra(EXTRA_REPLY_INTERVAL, daysToWait);

            // Marks the medicine step of getting started as done. If the event step was already
            // done, the whole get-started flow is also marked done and get_started_done is logged.
            editor.putBoolean("GetStartedMedicineDone", true);
            if(settings.getBoolean("GetStartedEventDone", false)) {
                editor.putBoolean("GetStartedDone", true);
                Bundle bundleCancel = new Bundle();
                mFirebaseAnalytics.logEvent("get_started_done", bundleCancel);
            }
            editor.commit();
            // The result must be set before finish() so that the caller receives RESULT_OK
            // together with replyIntent.
            setResult(RESULT_OK, replyIntent);
            finish();
        }
    /**
     * Returns the list created on the first launch; on any other launch it is null.
     */
    public List<Medicine> getMedicine() {
        return medicines;
    }

    /**
     * Stores the picked 24-hour time and shows it in 12-hour form. 13:30 gives "1:30 PM", 12:15
     * gives "12:15 PM" through the "12" check, 0:05 gives "12:05 AM" through the "0" check, and
     * minutes under 10 get a leading zero.
     */
    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
        this.startHour = hourOfDay;
        this.startMinute = minuteOfHour;
        String AM_PM = " AM";
        String activateTime = this.startHour + "";
        if (this.startHour > 12) {
            activateTime = (this.startHour - 12) + "";
            AM_PM = " PM";
        } else {
            activateTime = this.startHour + "";
            AM_PM = " AM";
        }
        if (activateTime.equals("12")) {
            AM_PM = " PM";
        }
        if (activateTime.equals("0")) {
            activateTime = "12";
            AM_PM = " AM";
        }
        String tempminute = this.startMinute+"";
        if (startMinute<10) {
            tempminute = "0" + this.startMinute;
        }
        // Fetches the time view again because tv was pointed at the frequency field in onCreate.
        tv = (TextView) findViewById(R.id.time_of_medicine);
        tv.setText(activateTime + ":" + tempminute + AM_PM);
    }
    /**
     * Opens MedicineView and relies on context having been set in onCreate.
     */
    public void showAdvanced() {
        Intent myIntent = new Intent(context, MedicineView.class);
        startActivity(myIntent);
    }
}
