/*
 * Activity for editing an existing journal event. onCreate fills a form from the launching
 * intent's extras: type, date, time, location, notes, a comma-separated trigger list that checks
 * chips, and the dbID and EventID keys. The date and time pickers call back into onDateSet and
 * onTimeSet, which rewrite the date and time text views. onUpdate reads the views and chips back
 * into a SeizureEvent and passes it to the repository held by HomeActivity.instance. The text-view
 * fields are assigned only late in onCreate, after the extras check, and onUpdate cancels when
 * they were never set.
 */
package com.gartaza.seizario2.journaldatabase;

import android.graphics.Color;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.transition.platform.MaterialArcMotion;
import com.google.android.material.transition.platform.MaterialContainerTransform;
import com.google.android.material.transition.platform.MaterialContainerTransformSharedElementCallback;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputLayout;
import com.gartaza.seizario2.HomeActivity;
import com.gartaza.seizario2.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import unnamed.EventRepository;
import unnamed.JournalCardAdapter;
import unnamed.SeizureEvent;
import unnamed.TimePickerFragment;

/**
 * Registers itself as the date and time callback, so picker results come back to onDateSet and
 * onTimeSet on this activity.
 */
public class JournalChange extends  AppCompatActivity implements
        DatePickerDialog.OnDateSetListener,
        TimePickerDialog.OnTimeSetListener,
        AdapterView.OnItemSelectedListener {
    public final int[] AlertWaitTime = {10,20,30,40,50,60};
    public DatePickerDialog.OnDateSetListener mListener;
    public static final int TIME_DIALOG_ID = 1111;
    public String eventTypeString = "Seizure";
    /**
     * Static, so every instance shares it; onCreate copies it from JournalCardAdapter.audioString
     * and onUpdate stores it on the event unchanged.
     */
    public static String audioString = "";
    /**
     * Replaced in onCreate by the EventSeizureType extra and written back unchanged by onUpdate,
     * since no control in this activity edits it.
     */
    public String szrType = "Tonic-Clonic";
    /**
     * Filled from the EventID extra and copied onto the saved event with seteventID.
     */
    public int id = 0;
    /**
     * Remote identifier from the dbID extra; onUpdate uses it both to choose remote or local
     * update and as the event's second string extension.
     */
    public String dbID;

    public static final String EXTRA_REPLY_TYPE = "TYPE";
    public static final String EXTRA_REPLY_DATE = "DATE";
    public static final String EXTRA_REPLY_TIME = "TIME";
    public static final String EXTRA_REPLY_NOTES = "NOTES";
    public static final String EXTRA_REPLY_LOCATION = "LOCATION";
    public static final String PREFS_NAME = "SeizurePrefsFile";
    public final String [] events = new String[]{
            "Seizure", "Person Fall", "Phone Fall", "Emergency Button", "Other"
    };
    /**
     * year, month and day hold the date the date picker opens on; month is 1-based here, unlike
     * Calendar and DatePickerDialog, which count from 0.
     */
    public int day;
    public int month;
    public int year;
    public int startHour;
    public int startMinute;
    /**
     * Assigned only near the end of onCreate; onUpdate treats any of them being null as a reason
     * to cancel.
     */
    public TextView tvDate;
    public TextView tvTime;
    public TextView tvLoc;
    public TextView tvNotes;
    public int position;
    public SharedPreferences settings;
    public SharedPreferences.Editor editor;
    public Context context;

    @Override
    public void onCreate(Bundle icicle) {
        // Tags the content container with the shared transition name and installs the container
        // transform before super.onCreate, so a shared-element launch animates into this screen
        // over 1000 ms along an arc.
        findViewById(android.R.id.content).setTransitionName("shared_container");
        setEnterSharedElementCallback(new MaterialContainerTransformSharedElementCallback());
        MaterialContainerTransform transition = new MaterialContainerTransform();
        transition.addTarget(android.R.id.content);
        transition.setContainerColor(MaterialColors.getColor(findViewById(android.R.id.content), R.attr.colorSurface));
        transition.setScrimColor(Color.TRANSPARENT);
        transition.setDuration(1000);
        transition.setPathMotion(new MaterialArcMotion());
        audioString = JournalCardAdapter.audioString;
        getWindow().setSharedElementEnterTransition(transition);
        super.onCreate(icicle);
        setContentView(R.layout.journal_edit);
        TextView enterEvent = findViewById(R.id.entereventtext);
        enterEvent.setTextColor(0x8A000000);
        enterEvent.getCurrentTextColor();
        // Mode 0 is MODE_PRIVATE; onUpdate later reads the UserID key from this same file.
        settings = getSharedPreferences(PREFS_NAME,0);
        ActionBar toolbar = getSupportActionBar();
        toolbar.setCustomView(R.layout.doneid);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Of the four masked flags only DISPLAY_SHOW_CUSTOM is set, so title, home and up are
        // cleared while the custom view is shown.
        toolbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM,
                ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE
                        | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_HOME);
        // Discard ends the activity at once with RESULT_CANCELED, while the cancel button below
        // uses onBackPressed, so the normal back handling runs after the result is set.
        View deletejournalbtn = findViewById(R.id.discard_button);
        deletejournalbtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent replyIntent = new Intent();
                setResult(RESULT_CANCELED, replyIntent);
                finish();
            }
        });

        TextInputLayout inputLayouttime = findViewById(R.id.time_journal_text_field);
        inputLayouttime.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerFragment timeFragment = new TimePickerFragment();
                timeFragment.title = "Enter Event Time";
                timeFragment.show(getSupportFragmentManager(), "timePicker");
            }
        });

        TextInputLayout inputLayout = findViewById(R.id.date_journal_text_field);
        inputLayout.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker counts months from 0, so the 1-based month field is lowered by one;
                // context and mListener are read when the icon is clicked, not when this listener
                // is built.
                DatePickerDialog datePickerDialog= new DatePickerDialog(context, mListener, year, month-1, day);
                datePickerDialog.setTitle("Enter Event Date");
                datePickerDialog.show();
            }
        });

        View cancelbutton = findViewById(R.id.cancel_journal_button);
        cancelbutton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent replyIntent = new Intent();

                setResult(RESULT_CANCELED, replyIntent);
                onBackPressed();
            }
        });
        toolbar.hide();
        View doneButton = findViewById(R.id.done_check_button);
        // The toolbar check button and the form's save button both lead to onUpdate, so they
        // behave identically.
        doneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Commit to database here
                onUpdate();
            }
        });
        View savebutton = findViewById(R.id.save_journal_button);
        savebutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Commit to database here
                onUpdate();
            }
        });

        Bundle bundle = getIntent().getExtras();
        // Without extras onCreate stops here, so tvDate, tvTime, tvLoc and tvNotes stay null and
        // onUpdate then finishes with RESULT_CANCELED.
        if(bundle == null)
            return;

        String triggersFull = bundle.getString("triggers");
        String eventType = bundle.getString("EventType");
        String seizureType = bundle.getString("EventSeizureType");
        szrType=seizureType;


        String eventDate = bundle.getString("EventDate");
        String eventTime = bundle.getString("EventTime");
        dbID = bundle.getString("dbID");
        String eventLocation = bundle.getString("EventLocation");
        String eventNotes = bundle.getString("EventNotes");
        id = bundle.getInt("EventID");

        if (triggersFull != null) {
            // Parses the same format onUpdate writes: "HotChip, SleepChip," splits into "HotChip"
            // and " SleepChip", the trailing empty piece is dropped by split, and trim removes the
            // space before matching.
            String[] triggerArray = triggersFull.split(",");
            for (int i = 0; i < triggerArray.length; i++) {
                String trig = triggerArray[i];
                trig = trig.trim();
                int chipId = 0;
                switch (trig) {
                    case "HotChip":
                        chipId = R.id.HotChip;
                        break;
                    case "ColdChip":
                        chipId = R.id.ColdChip;
                        break;
                    case "TimeChip":
                        chipId = R.id.TimeChip;
                        break;
                    case "LocationChip":
                        chipId = R.id.LocationChip;
                        break;
                    case "SleepChip":
                        chipId = R.id.SleepChip;
                        break;
                    case "AlcoholChip":
                        chipId = R.id.AlcoholChip;
                        break;
                    case "CoffeeChip":
                        chipId = R.id.CoffeeChip;
                        break;
                    case "MenstruationChip":
                        chipId = R.id.MenstruationChip;
                        break;
                    case "MoodChip":
                        chipId = R.id.MoodChip;
                        break;
                    case "FlashingChip":
                        chipId = R.id.FlashingChip;
                        break;
                    case "StressChip":
                        chipId = R.id.StressChip;
                        break;
                    case "AnxietyChip":
                        chipId = R.id.AnxietyChip;
                        break;
                    case "DehydrationChip":
                        chipId = R.id.DehydrationChip;
                        break;
                    case "NotSureChip":
                        chipId = R.id.NotSureChip;
                        break;
                    case "OtherChip":
                        chipId = R.id.OtherChip;
                        break;
                    // continue skips the chip lookup, so an unrecognised name never reaches
                    // findViewById with id 0.
                    default:
                        // unknown trigger names are skipped
                        continue;
                }
                Chip chip = (Chip) findViewById(chipId);
                // Stored triggers are made visible as well as checked, so they show even if the
                // layout hides that chip.
                chip.setVisibility(View.VISIBLE);
                chip.setChecked(true);
            }
        }
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.emergency_type_array, android.R.layout.simple_spinner_item);

        AutoCompleteTextView practicing = ((AutoCompleteTextView) findViewById(R.id.emergency_type_spinner));
        practicing.setText(eventType);
        practicing.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // On selecting a spinner item
                String emer_type = (String) parent.getItemAtPosition(position);
                // The trigger chips and their heading are shown only when the chosen type is
                // exactly "Seizure" and hidden with GONE for every other type.
                if(emer_type.equals("Seizure")){
                    ((ChipGroup)findViewById(R.id.TriggerGroup)).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.triggerText)).setVisibility(View.VISIBLE);
                }
                else{
                    ((ChipGroup)findViewById(R.id.TriggerGroup)).setVisibility(View.GONE);
                    ((TextView)findViewById(R.id.triggerText)).setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Starts from the passed type; a list click replaces it, and onUpdate substitutes
        // "Seizure" if it is still null.
        eventTypeString = eventType;
        String[] cnt = getResources().getStringArray(R.array.emergency_type_array);


        // Finds the passed type's index in the same resource array the adapter uses and uses it as
        // the list selection; the loop stops at the first match.
        for(int i=0;i<cnt.length;i++){
            if(cnt[i].equals(eventType)){
                String match = cnt[i];
                practicing.setListSelection(i);
                break;
            }
        }
        practicing.setAdapter(adapter);
        practicing.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Tapping a dropdown entry is what changes the event type that onUpdate
                        // saves.
                        eventTypeString = (String) parent.getItemAtPosition(position);

                    }
                }
        );

        Bundle bundledUrl = getIntent().getExtras();
        String urlExtra = null;

        if (bundledUrl != null)
        {
            urlExtra = bundledUrl.getString("URLExtra");

        }

        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        // Calendar months start at 0, so one is added to keep month 1-based, matching onDateSet.
        month = c.get(Calendar.MONTH)+1;
        day = c.get(Calendar.DAY_OF_MONTH);
        c.get(Calendar.HOUR_OF_DAY);
        c.get(Calendar.MINUTE);

        // today and now are placeholders in MM-dd-yyyy and hh:mm AM/PM form; the stored date and
        // time set near the end of onCreate overwrite them.
        SimpleDateFormat dayDate = new SimpleDateFormat("MM-dd-yyyy");
        SimpleDateFormat dayTime = new SimpleDateFormat ("hh:mm aaa");

        long timeMilli = System.currentTimeMillis();
        Date currtime = new Date(timeMilli);

        String today = dayDate.format(currtime);
        String now = dayTime.format(currtime);

        context = this;
        tvDate = (TextView) findViewById(R.id.journal_date_text);
        tvDate.setPaintFlags(tvDate.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvTime = (TextView) findViewById(R.id.journal_time_text);
        tvTime.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG | tvTime.getPaintFlags());
        tvDate.setText(today);


        // year, month and day begin at today and change only in onDateSet, so the date picker
        // opens on today until the user picks a date.
        mListener = (DatePickerDialog.OnDateSetListener) this;
        tvDate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                DatePickerDialog datePickerDialog= new DatePickerDialog(context, mListener, year, month-1, day);
                datePickerDialog.setTitle("Enter Event Date");
                datePickerDialog.show();
            }
        });

        tvTime.setText(now);
        // Tapping the time text opens the same picker fragment as the end icon above.
        tvTime.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                TimePickerFragment timeFragment = new TimePickerFragment();
                timeFragment.title = "Enter Event Time";
                timeFragment.show(getSupportFragmentManager(), "timePicker");
            }
        });

        for (int j = 0; j < events.length; j++) {
            if (eventType.compareTo(events[j]) == 0)
                position = j;
        }

        tvLoc = (TextView) findViewById(R.id.journal_location_text);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        tvNotes = (TextView) findViewById(R.id.journal_notes_text);

        // These look up the same views as tvDate, tvTime, tvLoc and tvNotes and put the stored
        // values over the today and now defaults.
        TextView date = findViewById(R.id.journal_date_text);
        date.setText(eventDate);
        TextView time = findViewById(R.id.journal_time_text);
        time.setText(eventTime);
        TextView locView = findViewById(R.id.journal_location_text);
        locView.setText(eventLocation);
        TextView notes = findViewById(R.id.journal_notes_text);
        notes.setText(eventNotes);
    }

    //update button
    public void onUpdate() {
        // Covers the early return in onCreate when no extras arrived: nothing is saved and the
        // caller gets RESULT_CANCELED.
        if (tvDate == null || tvTime == null || tvLoc == null || tvNotes == null) {
            setResult(RESULT_CANCELED, new Intent());
            finish();
            return;
        }
        SeizureEvent newEvent = new SeizureEvent();
        SimpleDateFormat timeStamp = new SimpleDateFormat ("HH.mm.ss.SSS");

        String emergType = eventTypeString;
        String emergTime = tvTime.getText().toString();
        String emergLoc = tvLoc.getText().toString();
        String seizureDate = tvDate.getText().toString();
        String notes = tvNotes.getText().toString();

        // Checked chips are joined in a fixed order with a trailing comma each, so Hot and Sleep
        // give "HotChip,SleepChip," and no checked chip gives an empty string; onCreate reads this
        // format back.
        String trigger_string ="";
        if(((Chip)findViewById(R.id.HotChip)).isChecked()){trigger_string += "HotChip,";}
        if(((Chip)findViewById(R.id.ColdChip)).isChecked()){trigger_string += "ColdChip,";}
        if(((Chip)findViewById(R.id.TimeChip)).isChecked()){trigger_string+= "TimeChip,";}
        if(((Chip)findViewById(R.id.LocationChip)).isChecked()){trigger_string += "LocationChip,";}
        if(((Chip)findViewById(R.id.SleepChip)).isChecked()){trigger_string += "SleepChip,";}
        if(((Chip)findViewById(R.id.AlcoholChip)).isChecked()){trigger_string += "AlcoholChip,";}
        if(((Chip)findViewById(R.id.CoffeeChip)).isChecked()){trigger_string += "CoffeeChip,";}
        if(((Chip)findViewById(R.id.MenstruationChip)).isChecked()){trigger_string += "MenstruationChip,";}
        if(((Chip)findViewById(R.id.MoodChip)).isChecked()){trigger_string += "MoodChip,";}
        if(((Chip)findViewById(R.id.FlashingChip)).isChecked()){trigger_string += "FlashingChip,";}
        if(((Chip)findViewById(R.id.StressChip)).isChecked()){trigger_string += "StressChip,";}
        if(((Chip)findViewById(R.id.AnxietyChip)).isChecked()){trigger_string += "AnxietyChip,";}
        if(((Chip)findViewById(R.id.DehydrationChip)).isChecked()){trigger_string += "DehydrationChip,";}
        if(((Chip)findViewById(R.id.NotSureChip)).isChecked()){trigger_string += "NotSureChip,";}
        if(((Chip)findViewById(R.id.OtherChip)).isChecked()){trigger_string += "OtherChip,";}

        newEvent.setTriggers(trigger_string);
        // eventTypeString is null when the EventType extra was missing and no entry was picked,
        // and "Seizure" is used then.
        newEvent.setEventType(emergType == null ? "Seizure" : emergType);
        newEvent.setEventTime(emergTime == null ? "-" : emergTime);
        newEvent.setEventLocation(emergLoc == null ? "-" : emergLoc);
        newEvent.setEventDate(seizureDate == null ? "-" : seizureDate);
        newEvent.setEventAudio(audioString);
        newEvent.setSzrType(szrType);
        newEvent.setEventNote(notes == null ? "-" : notes);
        // Copies the identifiers received from the intent onto the event, so the repository call
        // gets the same dbID and EventID the form was opened with.
        newEvent.setEventStrExt2(dbID);
        newEvent.seteventID(id);
        HomeActivity mActicity = HomeActivity.instance;
        // When HomeActivity.instance is null the method returns without setting a result or
        // finishing, so the screen stays open.
        if(mActicity == null){return;}
        final EventRepository mRepository;
        mRepository = mActicity.journalRepo;
        // "random" is the fallback when no UserID is stored, and in that case only the local
        // update runs. With a stored UserID, the remote update runs only for a dbID that is
        // non-null, non-empty and not "failure". Otherwise the local update runs.
        String usID = settings.getString("UserID", "random");
        if (!usID.equals("random")) {
            if (this.dbID != null && !this.dbID.equals("failure") && !this.dbID.isEmpty()){
                mRepository.updateTodb(newEvent, usID, this.dbID);
            } else{
                mRepository.update(newEvent);
            }
        } else{
            mRepository.update(newEvent);
        }

        // Reports RESULT_OK in every case that reaches this point.
        Intent returnIntent = new Intent();
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    private void storeValue(String key, int index) {
        editor.putInt("AlertWaitTime",AlertWaitTime[index]);

        editor.commit();
    }

    public Dialog createdDialog(int id) {

        return new TimePickerDialog(this, R.style.CustomDatePickerDialog, timePickerListener, 0, 0, false);
    }

    public TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {
        public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
        }
    };

    /**
     * The picker's 0-based month is stored 1-based and padded: month index 2 and day 5 show as
     * 03-05- followed by the year, and the fields move the next picker to that date.
     */
    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        this.month = month + 1;

        String strMonth = String.format("%02d", this.month);
        String strDay = String.format("%02d", day);
        this.day = day;
        this.year = year;
        String strYear = "" + year;

        tvDate.setText(strMonth + "-" + strDay + "-" + strYear);
    }

    /**
     * Records the selected entry as the event type, the same effect as the item-click listener set
     * in onCreate.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        eventTypeString = (String) adapterView.getItemAtPosition(i);

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Converts the picker's 24-hour values to a 12-hour label in tvTime. For 13:05, hour 13 is
     * above 12, becomes "1" and gets PM, and minute 5 is padded to give "1:05 PM".
     */
    @Override
    public void onTimeSet(TimePicker timepicker, int startHour, int startMinute) {
        this.startHour = startHour;
        String strHour = String.format("%02d", startHour);
        this.startMinute = startMinute;
        String strMinute = String.format("%02d", startMinute);
        String AMPM = " AM";
        if(startHour > 12){
            AMPM = " PM";
            startHour = startHour-12;
            strHour = ""+startHour;
        }
        else{
            AMPM = " AM";
            strHour = ""+startHour;
        }
        // Hour 12 does not pass the greater-than-12 test, so it keeps "12" and is switched to PM
        // here; hour 0 is shown as "12" and stays AM, giving "12:30 AM" for 00:30.
        if(strHour.equals("12"))
            AMPM = " PM";
        if(strHour.equals("0"))
            strHour = "12";
        // Pads minutes below 10 with a leading zero, so minute 7 becomes "07".
        strMinute = startMinute < 10 ? "0" + startMinute : "" + startMinute;
        tvTime.setText(strHour + ":" + strMinute + AMPM);
    }


    /**
     * Returns the form through the EXTRA_REPLY keys instead of the repository; any text-view value
     * reported as null is sent as "-", and the event type is sent as stored, even if null.
     */
    public void saveJournal() {
        Intent replyIntent = new Intent();

        String eventType = this.eventTypeString;
        String eventTime = tvTime.getText() == null ? "-" : tvTime.getText().toString();
        String eventLoc = tvLoc.getText() == null ? "-" : tvLoc.getText().toString();
        String eventDate = tvDate.getText() == null ? "-" : tvDate.getText().toString();
        String eventNotes = tvNotes.getText() == null ? "-" : tvNotes.getText().toString();

        replyIntent.putExtra(EXTRA_REPLY_TYPE, eventType);
        replyIntent.putExtra(EXTRA_REPLY_TIME, eventTime);
        replyIntent.putExtra(EXTRA_REPLY_LOCATION, eventLoc);
        replyIntent.putExtra(EXTRA_REPLY_DATE, eventDate);
        replyIntent.putExtra(EXTRA_REPLY_NOTES, eventNotes);

        setResult(RESULT_OK, replyIntent);
        finish();

    }



}
