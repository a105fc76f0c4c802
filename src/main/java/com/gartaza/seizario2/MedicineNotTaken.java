package com.gartaza.seizario2;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;

import unnamed.EventRepository;
import unnamed.SeizureEvent;

public class MedicineNotTaken extends BroadcastReceiver {

    public SharedPreferences prefs;
    public FirebaseAnalytics analytics;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        this.analytics = FirebaseAnalytics.getInstance(context);
        prefs = context.getSharedPreferences("SeizurePrefsFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();

        Bundle params = new Bundle();
        analytics.logEvent("medicine_interacted", params);

        // Set before the extras are read, so it is raised even if storing the entry fails. The
        // requestID names the reminder whose notification is removed.
        ShowMedicine.stopRequestID = intent.getIntExtra("requestID", -1);
        ShowMedicine.stopAlarmPending = true;

        // Requires the intent to carry extras; getExtras() returning null would throw here.
        String name = intent.getExtras().getString("name");
        String dose = intent.getExtras().getString("dose");

        // Date and time are stored as separate strings: date as MM-dd-yyyy, time as 24-hour
        // HH:mm:ss.
        SimpleDateFormat type = new SimpleDateFormat("MM-dd-yyyy");
        SimpleDateFormat taken = new SimpleDateFormat("HH:mm:ss");

        long now = System.currentTimeMillis();
        java.util.Date nowDate = new java.util.Date(now);

        String typeString = type.format(nowDate);
        String takenString = taken.format(nowDate);

        String entryString = name + " Not Taken";
        String noteString = dose + " of " + name + " was not taken (record side-effects here)";

        HomeActivity main = HomeActivity.instance;

        // The home screen's journal while it is live, else one opened on the application, so a
        // dose missed with the app closed is recorded too.
        final EventRepository repository = main != null ? main.journalRepo
                : new EventRepository((Application) context.getApplicationContext());

        SeizureEvent entry = new SeizureEvent();

        entry.setEventType(entryString);
        entry.setEventDate(typeString);
        entry.setEventTime(takenString);
        entry.setEventNote(noteString);
        entry.setEventLocation("");

        if (repository != null) {

            String userID = prefs.getString("UserID", "random");

            // "random" is the default meaning no signed-in account, so the entry is stored
            // locally without a user ID.
            if (userID.equals("random")) {
                repository.insertWithoutAccount(entry);
            } else {
                repository.insert(entry, userID);
            }
        }


    }
}
