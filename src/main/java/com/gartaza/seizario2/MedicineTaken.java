package com.gartaza.seizario2;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.EventRepository;
import unnamed.SeizureEvent;

/**
 * Records a "<name> Taken" event when the user confirms a dose.
 */
public class MedicineTaken extends BroadcastReceiver {

    public FirebaseAnalytics mFirebaseAnalytics;

    public SharedPreferences prefs;

    @Override
    public void onReceive(Context context, Intent intent) {
        prefs = context.getSharedPreferences("SeizurePrefsFile", Context.MODE_PRIVATE);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        SharedPreferences.Editor editor = prefs.edit();

        Bundle Bundle = new Bundle();
        mFirebaseAnalytics.logEvent("medicine_interacted", Bundle);


        // Set before the extras are read, so the alarm is flagged to stop even when no event is
        // recorded. The requestID names the reminder whose notification is removed.
        ShowMedicine.stopRequestID = intent.getIntExtra("requestID", -1);
        ShowMedicine.stopAlarm = true;

        Bundle extras = intent.getExtras();
        // Reads the "name" and "dose" extras.
        String name = extras.getString("name");
        String dose = extras.getString("dose");

        // Uses the default locale and time zone: a month-day-year date and a 24-hour time with
        // seconds.
        SimpleDateFormat dateformatter = new SimpleDateFormat("MM-dd-yyyy");
        SimpleDateFormat timeformatter = new SimpleDateFormat("HH:mm:ss");

        long now = System.currentTimeMillis();
        Date date = new Date(now);

        String localDate = dateformatter.format(date);
        String localTime = timeformatter.format(date);

        String type = name + " Taken";
        String location = dose + " of " + name +" was taken (record side-effects here)";

        HomeActivity home = HomeActivity.instance;

        // The home screen's journal while it is live, else one opened on the application, so a
        // dose confirmed with the app closed is recorded too.
        EventRepository eventRepository = home != null ? home.journalRepo
                : new EventRepository((Application) context.getApplicationContext());

        SeizureEvent entry = new SeizureEvent();
        entry.setEventType(type);
        entry.setEventDate(localDate);
        entry.setEventTime(localTime);
        entry.setEventNote(location);

        //we don't track location on medicine reminders
        entry.setEventLocation("");

        if (eventRepository != null) {
            String userID = prefs.getString("UserID", "random");
            // "random" is the default when no UserID is stored, so the event is saved without
            // an account.
            if (userID.equals("random")) {
                eventRepository.insertWithoutAccount(entry);
            } else {
                eventRepository.insert(entry, userID);
            }
        }
    }
}
