/*
 * Handles a daily reminder alarm. It logs an analytics event and, while still within seven days of
 * the stored "firstopenday", reschedules itself for 8 pm the next day. It then posts a "How was
 * your day?" notification that opens ListViewLog. A background HandlerThread then polls once a
 * second: it cancels the notification when either static dismiss flag is raised, and it stops once
 * the notification is no longer showing. Day numbers since the epoch link the parts, because they
 * gate the seven-day window and serve as alarm request codes.
 */
package com.gartaza.seizario2;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.gartaza.seizario2.journaldatabase.ListViewLog;
import com.gartaza.seizario2.journaldatabase.SeizureFreeJournalEditable;

import java.util.Calendar;


public class DiaryNotification extends BroadcastReceiver{
    /**
     * requestId comes from the intent and sets the notification id to requestId + 2; the polling
     * task reads this field after onReceive returns.
     */
    public int notificationCount = 0, requestId;
    /**
     * Static, so any code in the process can raise it for the poller; each flag is reset to false
     * once handled.
     */
    public static boolean dismissRequested;
    public FirebaseAnalytics analytics;
    public SharedPreferences prefs;
    public static boolean dismissFallRequested;

    @Override
    public void onReceive(Context context, Intent intent) {
        prefs = context.getSharedPreferences("SeizurePrefsFile", Context.MODE_PRIVATE);
        prefs.edit();
        final String M2 = intent.getStringExtra("medicineDose");
        final String M1 = intent.getStringExtra("medicineName");
        try {
            // If getInstance fails, analytics stays null, and the NullPointerException from
            // logEvent below is absorbed by that call's own catch.
            analytics = FirebaseAnalytics.getInstance(context);
        } catch (Exception e) {
        }
        int randomPI = 0;
        // The alarm this receiver sets for itself carries no extras, so each read falls back to
        // its default.
        int hours = intent.getIntExtra("startHour", 0);
        int minute = intent.getIntExtra("startMinute", 0);
        int daysToPostpone = intent.getIntExtra("daysToWait", 0);
        // With all defaults, requestId is 0 and the notification id becomes 2.
        requestId = intent.getIntExtra("requestID", 0);
        notificationCount++;

        try {
            Bundle bundle1 = new Bundle();
            analytics.logEvent("daily_diary_notification_given", bundle1);
        } catch (Exception ignore) { }

        // firstopenday is compared with day numbers, so it must be stored in the same units. With
        // 19675 stored, rescheduling continues through day 19681 and stops from day 19682, and 0
        // (unset) disables it.
        int firstOpenDayAfterInstall = prefs.getInt("firstopenday", 0);
        Calendar calendar = Calendar.getInstance();
        Calendar goodDay = Calendar.getInstance();
        // set(year, month, day) changes only the date fields and keeps the current time of day, so
        // calendar still holds about the present instant.
        calendar.set(goodDay.get(Calendar.YEAR), goodDay.get(Calendar.MONTH), goodDay.get(Calendar.DAY_OF_MONTH));
        // Integer division by 86,400,000 ms gives whole days since the epoch in UTC. For example,
        // 1,700,000,000,000 ms gives day 19675. The result serves for the week check, and one day
        // on, as the request code of tomorrow's alarm: each reminder's code is the day it fires.
        long nextDayToRemind = calendar.getTimeInMillis() / (1000 * 60 * 60 * 24);

        // Keep rescheduling only during the first seven days after the first open
        if (firstOpenDayAfterInstall != 0 && (prefs.getInt("firstopenday", 0) + 7) > (int) nextDayToRemind)
        {
            // Cancels any alarm still registered under today's day-number request code. Failures
            // here are ignored.
            try {
                Calendar calendar1 = Calendar.getInstance();
                Calendar goodDay2 = Calendar.getInstance();
                calendar1.set(goodDay2.get(Calendar.YEAR), goodDay2.get(Calendar.MONTH), goodDay2.get(Calendar.DAY_OF_MONTH));
                final long nextDayToRemind2 = calendar1.getTimeInMillis() / (1000 * 60 * 60 * 24);
                Intent diaryIntent = new Intent(context, DiaryNotification.class);
                // PendingIntent matching compares the request code and the intent target but not
                // extras. So this finds the alarm that this receiver's scheduling step created the
                // previous day, whose code was the previous day plus one.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) nextDayToRemind2, diaryIntent, 0);
                AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                am.cancel(pendingIntent);
            } catch (Exception ignore){ }
            // Schedule next alarm for 8 pm the next day with an Alarm Clock
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent diaryIntent = new Intent(context, DiaryNotification.class);
            // The request code is tomorrow's day number, which is what tomorrow's cancel step
            // looks up.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(
                    context, (int) nextDayToRemind + 1, diaryIntent, 0);
            Calendar calendar1 = Calendar.getInstance();
            Calendar goodDay2 = Calendar.getInstance();
            calendar1.setTimeInMillis(System.currentTimeMillis());
            int currentDay = goodDay2.get(Calendar.DAY_OF_YEAR);
            calendar1.set(Calendar.HOUR_OF_DAY, 20);
            calendar1.set(Calendar.MINUTE, 0);
            // Calendar is lenient by default, so a day of year past the year's end rolls into the
            // next year. Example: fired at 20:00:01 on day 100, the next alarm is set for 20:00:01
            // on day 101.
            calendar1.set(Calendar.DAY_OF_YEAR, currentDay + 1); // One day in the future
            calendar1.set(Calendar.SECOND, 1);
            AlarmManager.AlarmClockInfo info = new AlarmManager.AlarmClockInfo(calendar1.getTimeInMillis(), pendingIntent);
            am.setAlarmClock(info, pendingIntent);
        }

        notificationCount = 0;

        Intent dailyInfoActivityIntent = new Intent(context, ListViewLog.class);
        dailyInfoActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        dailyInfoActivityIntent.putExtra("dailynotif", true);
        // Tapping the notification opens ListViewLog with "dailynotif" set to true; FLAG_ONE_SHOT
        // lets that PendingIntent fire only once.
        PendingIntent dailyInfoActivity = PendingIntent.getActivity(context, 0, dailyInfoActivityIntent, PendingIntent.FLAG_ONE_SHOT);

        Intent notIntent = new Intent(context, HomeActivity.class);
        dailyInfoActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent activity = PendingIntent.getActivity(context, 0, notIntent, PendingIntent.FLAG_ONE_SHOT);

        Intent dismissWarningIntent = new Intent(context, MedicineNotTaken.class);
        Intent dismissIntent = new Intent(context, SeizureFreeJournalEditable.class);
        dismissIntent.putExtra("name", M1);
        dismissIntent.putExtra("dose", M2);
        dismissWarningIntent.putExtra("name", M1);
        dismissWarningIntent.putExtra("dose", M2);
        PendingIntent warningPendingIntent = PendingIntent.getBroadcast(context, randomPI,	dismissWarningIntent,	PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent dismissPI = PendingIntent.getBroadcast(context, randomPI, dismissIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent helperIntent = new Intent(context, HelperActivity.class);
        helperIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent helperActivity = PendingIntent.getActivity(
                context, 0, helperIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "SeizarioAlertSentNotification")
                .setContentTitle("How was your day?")
                .setContentText("Click here to record your day");

        builder.setSmallIcon(R.drawable.logo_new_icon);
        builder.setContentIntent(dailyInfoActivity);
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        builder.setAutoCancel(true);
        Notification notification = builder.build();
        final NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.notify(requestId + 2, notification);

        // The HandlerThread outlives onReceive, so polling continues after the receiver returns
        // until a stop branch quits the thread.
        final HandlerThread bkThread = new HandlerThread("BkGnd");
        bkThread.start();
        final Handler cancelHandler = new Handler(bkThread.getLooper());
        final Handler tickHandler = new Handler(bkThread.getLooper());

        // Poll every second for a request to dismiss the notification, until it is gone
        tickHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Re-posting first keeps the loop alive on the normal path; the stop branches then
                // clear this pending post with removeCallbacksAndMessages before quitting.
                tickHandler.postDelayed(this, 1000);

                if(dismissRequested){
                    cancelHandler.removeCallbacksAndMessages(null);
                    tickHandler.removeCallbacksAndMessages(null);
                    notificationManager.cancel(requestId + 2);
                    new Handler();
                    // Resetting the flag keeps it from dismissing the next reminder's notification
                    // at once.
                    dismissRequested = false;
                    bkThread.quit();
                }
                else if (dismissFallRequested){
                    cancelHandler.removeCallbacksAndMessages(null);
                    tickHandler.removeCallbacksAndMessages(null);
                    notificationManager.cancel(requestId + 2);
                    new Handler();
                    dismissFallRequested = false;
                    bkThread.quit();
                }
                else if (!ShowMedicine.isNotificationShowing(context, requestId + 2)) {
                    // Without a flag, polling ends once ShowMedicine.isNotificationShowing returns
                    // false for this id, for example after a tap auto-cancels the notification.
                    tickHandler.removeCallbacksAndMessages(null);
                    bkThread.quit();
                }
            }
        }, 1000);
    }
}
