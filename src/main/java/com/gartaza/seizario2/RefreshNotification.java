package com.gartaza.seizario2;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Calendar;


/**
 * Shows the daily notification and schedules the next one.
 */
public class RefreshNotification extends BroadcastReceiver {
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    /**
     * Day of year, 1 to 366, of the last shown notification, mirrored in prefs under "currentDay".
     * 0 means none has been shown yet.
     */
    public int currentDay;

    public FirebaseAnalytics analytics;

    //bool to keep track of whether notification was sent today
    public boolean sentToday = false;

    /**
     * Shows the notification unless it was already shown today, then sets an alarm
     * for 8:30 on the next day.
     * @param context Context the receiver is running in
     * @param intent Intent that started the receiver
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        prefs = context.getSharedPreferences("SeizurePrefsFile", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        Context appContext = context.getApplicationContext();

        //decides whether or not to send the daily notification
        Calendar calendar = Calendar.getInstance();
        calendar = Calendar.getInstance();
        //hour of the day, 24-hours format
        int currentHour      = calendar.get(Calendar.HOUR_OF_DAY);
        //minute of the day
        int currentMinute      = calendar.get(Calendar.MINUTE);
        //day of current year
        int day                = calendar.get(calendar.DAY_OF_YEAR);

        //is notification already sent today (day of year of the last notification, 0 if none)
        Calendar calNotSent = Calendar.getInstance();
        currentDay = prefs.getInt("currentDay", 0);
        // Only the day of year is compared, so the notification shows at most once per calendar
        // day. A repeat broadcast on the same day shows nothing and sets no new alarm.
        if(day == currentDay) {
            sentToday = true;
        }
        else {
            sentToday = false;
        }
        if (!sentToday) {
            // Inits firebase analytics
            analytics = FirebaseAnalytics.getInstance(appContext);
            String context2 = appContext.getApplicationContext().toString();
            String test = "this is the context " + context2;
            //send a bundle containing some info
            final Bundle params = new Bundle();
            analytics.logEvent("daily_Notification_Shown", params);

            //Pending intent that opens RefreshActivity when the notification is clicked
            PendingIntent pendingIntent = PendingIntent.getActivity(appContext, 9, new Intent(appContext, RefreshActivity.class), PendingIntent.FLAG_ONE_SHOT);
            // The tap intent above uses FLAG_ONE_SHOT, so it fires at most once.
            String CHANNEL_ID = "SeizarioRefreshNotification";
            String txtTitle = "Have A Great Day! Epipal is here to help.";
            String txtText = "Click here to go to Epipal";
            int icon = R.drawable.logo_new_icon;
            NotificationCompat.Builder notificationRefresh = new NotificationCompat.Builder(appContext, CHANNEL_ID);
            notificationRefresh.setContentTitle(txtTitle);
            notificationRefresh.setContentText(txtText);
            notificationRefresh.setSmallIcon(icon);
            notificationRefresh.setContentIntent(pendingIntent);
            // default priority
            notificationRefresh.setPriority(NotificationCompat.PRIORITY_DEFAULT);
            // auto cancel when clicked
            notificationRefresh.setAutoCancel(true);
            Notification n = notificationRefresh.build();
            NotificationManagerCompat.from(appContext).notify(9, n);

            //assign the context to local instance of context here:
            context = appContext.getApplicationContext();
            //make use of the built in AlarmManager service to set an Alarm
            // that broadcasts to this receiver again
            PendingIntent svcTimerIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, RefreshNotification.class), 0);
            // The alarm targets this receiver with request code 0, so setting it again replaces
            // the pending alarm instead of adding a second. setAlarmClock fires once, and the
            // daily chain continues only because each shown notification schedules the next.
            AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            //you can use Calendar class to set the schedule of alarm
            Calendar calNotifShow = Calendar.getInstance();
            calNotifShow.setTimeInMillis(System.currentTimeMillis());
            // The day is committed before the alarm is set, so a broadcast arriving later today
            // already sees the day as done.
            currentDay = calNotifShow.get(calNotifShow.DAY_OF_YEAR);
            prefsEditor.putInt("currentDay", currentDay);
            prefsEditor.commit();
            int dddd = prefs.getInt("currentDay", 0);

            //next notification at 8:30 on the following day
            calNotifShow.set(Calendar.HOUR_OF_DAY, 8);
            calNotifShow.set(Calendar.MINUTE, 30);
            // Day 40 becomes 8:30 on day 41. The lenient Calendar rolls overflow into the next
            // year, so day 365 of a 365-day year plus one gives 1 January. Seconds and
            // milliseconds keep their current values.
            calNotifShow.set(Calendar.DAY_OF_YEAR, currentDay + 1);

            //This sets the alarm to the time set above
            alarmMgr.setAlarmClock(new AlarmManager.AlarmClockInfo(calNotifShow.getTimeInMillis(), svcTimerIntent), svcTimerIntent);
        }
    }
}
