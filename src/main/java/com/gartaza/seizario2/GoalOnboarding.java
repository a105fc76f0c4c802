/*
 * Runs the diary onboarding step shown on first use. onCreate records the first-open date as an
 * analytics user property and the day count since the epoch under "firstopenday". It also sets up
 * the journal view model and schedules a diary reminder alarm for each of the next seven days.
 * Continue opens SeizureFreeJournalEditableOnboarding under code 9. When that returns RESULT_OK,
 * onActivityResult builds a SeizureEvent from the extras and saves it, locally or under the stored
 * UserID. Skip clears the task and opens HomeActivity.
 */
package com.gartaza.seizario2;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.button.MaterialButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.gartaza.seizario2.journaldatabase.SeizureFreeJournalEditableOnboarding;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import unnamed.EventRepository;
import unnamed.JournalViewModel;
import unnamed.MedicineRepository;
import unnamed.SeizureEvent;

public class GoalOnboarding extends AppCompatActivity {

    public SharedPreferences prefs;

    public  SharedPreferences.Editor prefsEditor;

    /**
     * The view model's setup receives this repository, and every insert in onActivityResult goes
     * through the view model.
     */
    public EventRepository journalRepository;

    public Context context;

    /**
     * Obtained through ViewModelProviders so it outlives configuration changes; setup must run
     * before onActivityResult calls insert.
     */
    public JournalViewModel journalViewModel;

    public FirebaseAnalytics analytics;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = getSharedPreferences("SeizurePrefsFile", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // The activity itself is the context for the intents and the alarm scheduling below.
        context=this;


        analytics=FirebaseAnalytics.getInstance(this);


        long l = System.currentTimeMillis();

        // Two-digit month and day with a four-digit year, separated by hyphens, in the device's
        // default time zone.
        DateFormat dft = new SimpleDateFormat("MM-dd-yyyy");

        Date date1 = new Date(l);
        String dateText1 = dft.format(date1);

        analytics.setUserProperty("first_open_date", dateText1);



        journalRepository = new EventRepository(getApplication());
        journalViewModel = ViewModelProviders.of(this).get(JournalViewModel.class);
        journalViewModel.setup(journalRepository);

        setContentView(R.layout.journal_onboarding);


        TextView skip  = (TextView)findViewById(R.id.skipForNow);


        skip.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {



                Intent intent = new Intent(context, HomeActivity.class);
                // NEW_TASK together with CLEAR_TASK removes the current task, so going back from
                // HomeActivity cannot return to onboarding.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                startActivity(intent);


            }


        });

        MaterialButton buttonRun = (MaterialButton) findViewById(R.id.journal_continue);




        buttonRun.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {


                    Intent intent = new Intent(context, SeizureFreeJournalEditableOnboarding.class);


                Bundle bundle = new Bundle();
                analytics.logEvent("onboarding_daily_diary_entry", bundle);

                    // Code 9 together with RESULT_OK is what makes onActivityResult save the
                    // returned entry.
                    startActivityForResult(intent, 9);



            }


        });

        TextView enterEventText = ((TextView)findViewById(R.id.entereventtext));
        enterEventText.setTextColor(0x8A000000);


        ActionBar runAb = getSupportActionBar();
        runAb.hide();

        journalRepository = new EventRepository(getApplication());
        new MedicineRepository(getApplication());

        Calendar calendar = Calendar.getInstance();
        Calendar todayDate = Calendar.getInstance();
        // Calendar.set with year, month and day leaves the time of day as it is, so
        // milliSinceEpoch is the current instant.
        calendar.set(todayDate.get(Calendar.YEAR), todayDate.get(Calendar.MONTH), todayDate.get(Calendar.DAY_OF_MONTH));
        long  milliSinceEpoch  = calendar.getTimeInMillis();


        // Days since the epoch
        long day = milliSinceEpoch/86400000L;


        // Whole 24-hour periods since the epoch, counted in UTC by the integer division; e.g.
        // 200,000,000 ms gives day 2.
        prefsEditor.putInt("firstopenday", (int)day);


        prefsEditor.commit();

        Calendar dateCalO = Calendar.getInstance();
        Calendar alarmDateO = Calendar.getInstance();

                alarmDateO.setTimeInMillis(System.currentTimeMillis());

        // Today's day of the year, used as the base for the reminder offsets from +1 to +7.
        long dateOnly = dateCalO.get(Calendar.DAY_OF_YEAR);
        long timeOnly = dateCalO.get(Calendar.HOUR_OF_DAY);

        // Diary reminder at 20:00, one week from today
        AlarmManager alarmManager = (AlarmManager)(context.getSystemService(Context.ALARM_SERVICE));
        Intent intent = new Intent(context, DiaryNotification.class);
        // Request code day+7 keeps this PendingIntent apart from the day+1 to day+6 ones below;
        // the same code with an equal intent would return the same PendingIntent and replace the
        // earlier alarm.
        PendingIntent notifyIntent = PendingIntent.getBroadcast(context, (int) day +7, intent, 0);

        alarmDateO.set(Calendar.HOUR_OF_DAY, 20);
        alarmDateO.set(Calendar.MINUTE, 0);

        // Calendar's lenient default carries an offset past the year end, e.g. day 362 plus 7 in a
        // 365-day year becomes day 4 of the next year.
        alarmDateO.set(Calendar.DAY_OF_YEAR, (int)dateOnly+7);
        // Each reminder falls one second after 20:00, and the milliseconds keep the value from the
        // current time.
        alarmDateO.set(Calendar.SECOND, 1);


        // setAlarmClock fires at the exact time even in idle modes and appears to the user as an
        // upcoming alarm; the same PendingIntent is also used as the intent for showing it.
        alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(alarmDateO.getTimeInMillis(), notifyIntent), notifyIntent);

        // Diary reminders at 20:00 on each of the next six days
        Calendar alarmDate1 = Calendar.getInstance();
        alarmDate1.setTimeInMillis(System.currentTimeMillis());
        alarmDate1.set(Calendar.HOUR_OF_DAY, 20);
        alarmDate1.set(Calendar.MINUTE, 0);

        alarmDate1.set(Calendar.DAY_OF_YEAR, (int)dateOnly+1);
        alarmDate1.set(Calendar.SECOND, 1);

        Calendar alarmDate2 = Calendar.getInstance();
        alarmDate2.setTimeInMillis(System.currentTimeMillis());
        alarmDate2.set(Calendar.HOUR_OF_DAY, 20);
        alarmDate2.set(Calendar.MINUTE, 0);

        alarmDate2.set(Calendar.DAY_OF_YEAR, (int)dateOnly+2);
        alarmDate2.set(Calendar.SECOND, 1);

        Calendar alarmDate3 = Calendar.getInstance();
        alarmDate3.setTimeInMillis(System.currentTimeMillis());
        alarmDate3.set(Calendar.HOUR_OF_DAY, 20);
        alarmDate3.set(Calendar.MINUTE, 0);

        alarmDate3.set(Calendar.DAY_OF_YEAR, (int)dateOnly+3);
        alarmDate3.set(Calendar.SECOND, 1);

        Calendar alarmDate4 = Calendar.getInstance();
        alarmDate4.setTimeInMillis(System.currentTimeMillis());
        alarmDate4.set(Calendar.HOUR_OF_DAY, 20);
        alarmDate4.set(Calendar.MINUTE, 0);

        alarmDate4.set(Calendar.DAY_OF_YEAR, (int)dateOnly+4);
        alarmDate4.set(Calendar.SECOND, 1);

        Calendar alarmDate5 = Calendar.getInstance();
        alarmDate5.setTimeInMillis(System.currentTimeMillis());
        alarmDate5.set(Calendar.HOUR_OF_DAY, 20);
        alarmDate5.set(Calendar.MINUTE, 0);

        alarmDate5.set(Calendar.DAY_OF_YEAR, (int)dateOnly+5);
        alarmDate5.set(Calendar.SECOND, 1);

        Calendar alarmDate6 = Calendar.getInstance();
        alarmDate6.setTimeInMillis(System.currentTimeMillis());
        alarmDate6.set(Calendar.HOUR_OF_DAY, 20);
        alarmDate6.set(Calendar.MINUTE, 0);

        alarmDate6.set(Calendar.DAY_OF_YEAR, (int)dateOnly+6);
        alarmDate6.set(Calendar.SECOND, 1);



        Intent intent2 = new Intent(context, DiaryNotification.class) ;
        // The distinct request codes day+1 to day+6 give six separate broadcasts, even though
        // intent2 is the same for all of them.
        PendingIntent notifyIntent2 = PendingIntent.getBroadcast(context, (int) day +1, intent2, 0);
        PendingIntent notifyIntent3 = PendingIntent.getBroadcast(context, (int) day +2, intent2, 0);
        PendingIntent notifyIntent4 = PendingIntent.getBroadcast(context, (int) day +3, intent2, 0);
        PendingIntent notifyIntent5 = PendingIntent.getBroadcast(context, (int) day +4, intent2, 0);
        PendingIntent notifyIntent6 = PendingIntent.getBroadcast(context, (int) day +5, intent2, 0);
        PendingIntent notifyIntent7 = PendingIntent.getBroadcast(context, (int) day +6, intent2, 0);






        AlarmManager alarmManager2 = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Together with the alarm set above, this gives one reminder at 20:00:01 on each day from
        // +1 to +7.
        alarmManager2.setAlarmClock(new AlarmManager.AlarmClockInfo(alarmDate1.getTimeInMillis(), notifyIntent2), notifyIntent2);
        alarmManager2.setAlarmClock(new AlarmManager.AlarmClockInfo(alarmDate2.getTimeInMillis(), notifyIntent3), notifyIntent3);
        alarmManager2.setAlarmClock(new AlarmManager.AlarmClockInfo(alarmDate3.getTimeInMillis(), notifyIntent4), notifyIntent4);
        alarmManager2.setAlarmClock(new AlarmManager.AlarmClockInfo(alarmDate4.getTimeInMillis(), notifyIntent5), notifyIntent5);
        alarmManager2.setAlarmClock(new AlarmManager.AlarmClockInfo(alarmDate5.getTimeInMillis(), notifyIntent6), notifyIntent6);
        alarmManager2.setAlarmClock(new AlarmManager.AlarmClockInfo(alarmDate6.getTimeInMillis(), notifyIntent7), notifyIntent7);

    }

    /**
     * Code 9 with RESULT_OK saves a journal entry built from the extras, and code 9999 opens
     * HomeActivity; any other case, including a cancelled diary, does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if ((requestCode == 9) && (resultCode == RESULT_OK))
        {
            SeizureEvent journalEntry = new SeizureEvent();

            String type = data.getStringExtra("TYPE");

            String time  = data.getStringExtra("TIME");

            String triggers = data.getStringExtra("TRIGGER");

            // The audio comes from a static field on the diary screen, not from the result intent.
            String audioString =  SeizureFreeJournalEditableOnboarding.audioString;



            String eventLoc = data.getStringExtra("LOCATION");

            String journalSelected = data.getStringExtra("SEIZURE_TYPE");

            String evNoteL = data.getStringExtra("NOTES");

            String eventDT = data.getStringExtra("DATE");



            // Missing extras get defaults, "Seizure" for the type and "-" for the other fields;
            // SEIZURE_TYPE and TRIGGER are passed on even when null.
            type = type != null ? type : "Seizure";
            time  = time != null ? time: "-";
            eventLoc = eventLoc != null ? eventLoc : "-";
            evNoteL = evNoteL != null ? evNoteL : "-";
            eventDT = eventDT != null ? eventDT : "-";


            journalEntry.setSzrType(journalSelected);
            journalEntry.setEventType(type);
            journalEntry.setEventTime(time);
            journalEntry.setTriggers(triggers);

            journalEntry.setEventLocation(eventLoc);
            journalEntry.setEventDate(eventDT);
            journalEntry.setEventAudio(audioString);
            journalEntry.setEventNote(evNoteL);

            // The literal fallback "random" is what the check below treats as having no account.
            String userid = prefs.getString("UserID", "random");

            // Users without an account are stored locally only
            if (userid.equals("random")) {

                journalViewModel.insertWithoutDB(journalEntry);
            }else {
                journalViewModel.insert(journalEntry, userid);
            }





        }  else if (requestCode == 9999){
            Intent intent = new Intent(context, HomeActivity.class);
            startActivity(intent);
        }

    }
}
