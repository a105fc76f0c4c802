/*
 * Handles a medicine reminder alarm. It reads the medicine name, dose, time and requestID from the
 * intent, schedules the next alarm for the same reminder by sending an equal intent back to this
 * receiver, and posts a notification whose Taken and Not Taken buttons broadcast to MedicineTaken
 * and MedicineNotTaken. After posting, it starts a background thread that checks once a second
 * whether the static stop flags name this reminder or whether the notification is gone. In either
 * case it ends that loop. Every reminder shares the stop flags, so stopRequestID decides which
 * loop reacts.
 */
package com.gartaza.seizario2;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.service.notification.StatusBarNotification;
import android.widget.RemoteViews;

import java.util.Calendar;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

/**
 * The alarm and button intents built here name this class, so each delivery reaches a new
 * instance, and the instance fields hold values for one delivery only.
 */
public class ShowMedicine extends BroadcastReceiver {


    /**
     * Identifies the reminder in three places: it is the request code of the alarm's
     * PendingIntent, the request code of both button PendingIntents, and, plus 2, the notification
     * ID.
     */
    public int requestId; //notification ID

    public SharedPreferences prefs;

    public int counter = 0;

    /**
     * Built as "Take " + dose + " of " + name; for example, dose "5 ml" and name "syrup" give
     * "Take 5 ml of syrup". It is used as the title and as the text of both custom views.
     */
    public String notificationText;

    /**
     * Both stop flags are static, so every polling loop started in onReceive sees them. Only the
     * loop of the reminder whose requestID is in stopRequestID cancels its notification, clears
     * the flag and ends.
     */
    public static boolean stopAlarm = false;
    public static boolean stopAlarmPending = false;
    /**
     * Starts at -1, so it matches no reminder whose requestID is not negative until a stop request
     * sets it.
     */
    public static int stopRequestID = -1;


    /**
     * Reads the extras, schedules the next alarm, posts the notification, then starts the loop
     * that watches for a stop. The loop's first check comes 1000 ms after the notification is
     * posted.
     */
    @Override
    public void onReceive(final Context context, Intent intent) {

        prefs = context.getSharedPreferences("SeizurePrefsFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEdit = prefs.edit();

        // The intent must carry extras; if it has none, getExtras returns null and the next line
        // throws.
        Bundle extras = intent.getExtras();

        final String medicineDose = extras.getString("medicineDose");

        String medicineName = extras.getString("medicineName");
        int startHour = extras.getInt("startHour");
        int startMinute = extras.getInt("startMinute");
        // With the default of 0, the next alarm is set for today at startHour:startMinute.
        int daysToWait = extras.getInt("daysToWait", 0);
        requestId = extras.getInt("requestID");



        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // The extras are copied unchanged, including daysToWait, so every later delivery sees the
        // same reminder and the same interval.
        Intent alarmIntent = new Intent(context, ShowMedicine.class);

        alarmIntent.putExtra("medicineName", medicineName);
        alarmIntent.putExtra("medicineDose", medicineDose);
        alarmIntent.putExtra("startHour", startHour);
        alarmIntent.putExtra("startMinute", startMinute);
        alarmIntent.putExtra("requestID", requestId);
        alarmIntent.putExtra("daysToWait", daysToWait);


        // An equal intent with the same request code yields the same PendingIntent, so
        // AlarmManager replaces this reminder's pending alarm instead of adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,requestId,alarmIntent,0);

        // Only the hour and minute are moved; seconds and milliseconds keep the values they have
        // now.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, startHour);
        calendar.set(Calendar.MINUTE, startMinute);
        requestId = requestId;

        int tempday = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        int lastday = prefs.getInt("currentDay", 0);
        // Example: on day 100 with daysToWait 1 and a start of 8:30, the alarm is set for day 101
        // at 8:30. Calendar is lenient by default, so a sum past the last day of the year rolls
        // into the next year.
        calendar.set(Calendar.DAY_OF_YEAR, tempday+daysToWait);

        AlarmManager.AlarmClockInfo clockInfo = new AlarmManager.AlarmClockInfo(
                calendar.getTimeInMillis(), pendingIntent);
        // From API 23 the alarm is exact and may fire in Doze; older releases use setAlarmClock,
        // which also fires at the exact time.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)  {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);

        }
        else {
            alarmManager.setAlarmClock(clockInfo,pendingIntent);
        }


        counter = counter+1;
        counter = 0;
        Intent intermediate = new Intent(context, HomeActivity.class);

        intermediate.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        //Define the pending intent to be triggered if a user selects the notification.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intermediate, PendingIntent.FLAG_ONE_SHOT);

        // Each button intent carries the name, dose and requestID, so its receiver can tell which
        // reminder was answered.
        Intent notIntent = new Intent(context, MedicineNotTaken.class);
        Intent yesIntent = new Intent(context, MedicineTaken.class);

        yesIntent.putExtra("name", medicineName);
        yesIntent.putExtra("dose", medicineDose);
        yesIntent.putExtra("requestID", requestId);
        notIntent.putExtra("name", medicineName);
        notIntent.putExtra("dose", medicineDose);
        notIntent.putExtra("requestID", requestId);

        notificationText = "Take "+medicineDose+" of "+medicineName;

        //Create pending intents to be triggered if a user presses the buttons, this triggers
        // the associated intent
        PendingIntent pendingNotIntent = PendingIntent.getBroadcast(context, requestId, notIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The request code is the reminder's requestID, so each reminder's buttons keep its own
        // name and dose.
        PendingIntent pendingYesIntent = PendingIntent.getBroadcast(context, requestId, yesIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        final Intent fullScreenIntent = new Intent(context, HelperActivity.class);
        fullScreenIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent.getActivity(context, 0, fullScreenIntent,PendingIntent.FLAG_UPDATE_CURRENT);


        //Custom notification views

        String NOTIFICATION_CHANNEL_ID = "SeizarioAlertSentNotification";

        RemoteViews contentLateView = new RemoteViews(context.getPackageName(),
                R.layout.medicine_reminder_notification);

        RemoteViews contentExpandedView = new RemoteViews(context.getPackageName(),
                R.layout.medicine_reminder_notification);

        //------------------"Medicine taken" button--------------------
        contentLateView.setOnClickPendingIntent(R.id.medicine_taken, pendingYesIntent);
        contentExpandedView.setOnClickPendingIntent(R.id.medicine_taken, pendingYesIntent);

        //-------------------"Medicine not taken" button---------------------------
        contentLateView.setOnClickPendingIntent(R.id.medicine_not_taken, pendingNotIntent);
        contentExpandedView.setOnClickPendingIntent(R.id.medicine_not_taken, pendingNotIntent);

        //------------------Shows the reminder text-----------in late and expanded.

        contentLateView.setTextViewText(R.id.medicine, notificationText);
        contentExpandedView.setTextViewText(R.id.medicine, notificationText);

        // On Android 8.0 and later, the notification appears only if a channel with this ID
        // exists.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID);
        mBuilder.setContentTitle(notificationText);
        mBuilder.setContentText("Swipe down to record");
        mBuilder.addAction(R.drawable.ic_action_discard, "Medicine Taken", pendingYesIntent); //Add the action Buttons.
        mBuilder.addAction(R.drawable.ic_action_accept, "Not Taken", pendingNotIntent);
        mBuilder.setSmallIcon(R.drawable.logo_new_icon);
        mBuilder.setContentIntent(contentIntent);
        mBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        // Auto-cancel removes the notification when the user taps it.
        mBuilder.setAutoCancel(true);

        Notification notification = mBuilder.build();


        // Kept final so the polling loop can cancel the notification later through the same
        // manager.
        final NotificationManagerCompat notifier = NotificationManagerCompat.from(context);

        //Send a notification.
        notifier.notify(requestId+2, notification); //notification id is the request id offset by 2


        // Copied into a final local so the runnable keeps this delivery's ID whatever later
        // happens to the requestId field.
        final int notificationRequestId = requestId;
        // start gui/background connection
        HandlerThread bkgndThread = new HandlerThread("BkGnd");
        // The loop runs on this HandlerThread's looper rather than on the main thread, where
        // onReceive runs.
        bkgndThread.start();

        Handler bkgndHandler = new Handler(bkgndThread.getLooper());
        final Handler handler = new Handler(bkgndThread.getLooper());
        // The runnable reposts itself every second before it checks the flags.
        // removeCallbacksAndMessages(null) then drops that pending repost and quit() ends the
        // thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //re-check the stop flags every second
                handler.postDelayed(this, 1000);
                // Example: a stop request for reminder 7 sets stopRequestID to 7. Only the loop
                // with notificationRequestId 7 cancels notification 9 and clears the flag; other
                // loops keep polling.
                if (stopAlarm && stopRequestID == notificationRequestId) {
                    bkgndHandler.removeCallbacksAndMessages(null);
                    handler.removeCallbacksAndMessages(null);
                    notifier.cancel(notificationRequestId + 2);
                    Handler mHandler = new Handler();
                    stopAlarm = false;
                    bkgndThread.quit();
                }else if(stopAlarmPending && stopRequestID == notificationRequestId){
                    bkgndHandler.removeCallbacksAndMessages(null);
                    handler.removeCallbacksAndMessages(null);
                    notifier.cancel(notificationRequestId + 2);
                    Handler mHandler = new Handler();
                    stopAlarmPending = false;
                    bkgndThread.quit();
                }else if(!isNotificationShowing(context, notificationRequestId + 2)){
                    // Reached when the user has dismissed or answered the notification; the loop
                    // stops and leaves the stop flags untouched.
                    handler.removeCallbacksAndMessages(null);
                    bkgndThread.quit();
                }
            }
        }, 1000);
    }

    /**
     * Looks for the ID among this app's active notifications; example: reminder 7 is found as ID
     * 9.
     */
    static boolean isNotificationShowing(Context context, int id) {
        // getActiveNotifications exists only from API 23, so older releases always report true,
        // and there the loop ends only through a stop flag.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (StatusBarNotification sbn : nm.getActiveNotifications()) {
            if (sbn.getId() == id) return true;
        }
        return false;
    }

}
