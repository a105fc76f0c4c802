/*
 * Foreground service that turns each start intent into a scheduled reminder. The intent carries a
 * request ID, start hour and minute, name, dose, day set and interval. The service posts an
 * ongoing notification, then sets an exact ShowMedicine broadcast keyed by the request ID. On a
 * first run the alarm goes today, or one interval later if the time has passed. Later runs cancel
 * that reminder's previous alarm and compute the next date for an interval of 1, 2 or 7, using
 * localDay and the day set for 2 and 7. onCreate must load preferences before onStartCommand reads
 * them. The static flags and appContext are shared with other screens and with
 * showReminderNotification.
 */
package com.gartaza.seizario2;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Calendar;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

public class MedicineService extends Service {

    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    /**
     * Set on every onStartCommand; showReminderNotification builds from it, so that method depends
     * on the service having started.
     */
    public static Context appContext = null;

    public BroadcastReceiver screenReceiver;

    public boolean screenToggled = false;

    public Intent startIntent;

    public static boolean isFreshStart = true;
    /**
     * Set to true in onStartCommand and never cleared in this class; MedicineReminder reads it to
     * choose selectedDays.
     */
    public static boolean serviceRunning = false;
    // Read by HomeActivity at start; nothing sets it.
    public static boolean testSubscription = false;

    public int startHour;
    public int startMinute;

    /**
     * A localDay value that anchors the alternate-day parity and the weekly cycle.
     */
    public int daySet;

    /** Whole local days since the epoch at the calendar's time, the unit of a medicine's day set. */
    public static int localDay(Calendar calendar) {
        // The zone and DST offsets are read at the calendar's own instant, so the count flips at
        // local midnight. Example: 00:30 in UTC+2 is still the previous day in UTC, but adding
        // 7,200,000 ms before dividing by 86,400,000 lands it in the new day.
        return (int) ((calendar.getTimeInMillis() + calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)) / 86400000L);
    }

    public String medicineName;
    public String medicineDose;

    public int requestID;
    /**
     * Days between doses. A value of 0 (including a missing extra) schedules nothing; 1, 2 and 7
     * each get their own branch below.
     */
    public int interval;

    public MedicineService() {
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        new Handler();
        appContext = getApplicationContext();

        String notificationMessage = "Epipal Medicine Reminders are ON";

        // The detection switches only change the notification title; scheduling does not depend on
        // them.
        boolean prefSeizure = prefs.getBoolean("SeizureSwitch", false);
        boolean prefFall = prefs.getBoolean("FallSwitch", false);
        if (prefFall || prefSeizure) {
            notificationMessage = "Epipal Detection is ON";
        }

        serviceRunning = true;

        prefsEditor.putBoolean("MedicineServiceIsRunning", true);
        prefsEditor.commit();

        Intent notificationIntent = new Intent(this, HomeActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);


        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "SeizarioBackgroundNotification");

        builder.setContentTitle(notificationMessage);
        builder.setContentText("Click for more info!");
        builder.setSmallIcon(R.drawable.logo_new_icon);
        builder.setContentIntent(pendingIntent);
        Notification notification = builder.build();
        // Notification ID 1 is reused by showReminderNotification, so that call replaces this
        // notification's content.
        startForeground(1, notification);

        startIntent = intent;

        Bundle items = intent.getExtras();

        // A missing key reads as 0 or null, so an intent without "interval" posts the notification
        // but sets no alarm.
        requestID = items.getInt("requestID");
        startHour = items.getInt("startHour");
        startMinute = items.getInt("startMinute");
        medicineName = items.getString("name");
        medicineDose = items.getString("dose");
        daySet = items.getInt("dayset");
        interval = items.getInt("interval");
        boolean first = items.getBoolean("first");

        if (interval != 0) {
            MedicineTimer alarm = new MedicineTimer();
            Context serviceContext = getApplicationContext();
            // Comes only from the "first" extra, since a new MedicineTimer is made on each start.
            alarm.firstRun = first;
            Context timerContext = serviceContext.getApplicationContext();

            Intent showMedicine = new Intent(timerContext, ShowMedicine.class);
            showMedicine.putExtra("medicineName", medicineName);
            showMedicine.putExtra("medicineDose", medicineDose);
            showMedicine.putExtra("daysToWait", interval);
            showMedicine.putExtra("startHour", startHour);
            showMedicine.putExtra("startMinute", startMinute);
            showMedicine.putExtra("requestID", requestID);
            // requestID keeps each reminder's PendingIntent apart. The same requestID replaces
            // that reminder's alarm, and FLAG_UPDATE_CURRENT gives it the edited extras.
            PendingIntent showPendingMedicine = PendingIntent.getBroadcast(timerContext, requestID, showMedicine, PendingIntent.FLAG_UPDATE_CURRENT);
            String addedIntent = "this is the added pending intent" + showPendingMedicine;

            AlarmManager alarmManager = (AlarmManager) timerContext.getSystemService(ALARM_SERVICE);

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());

            Calendar current = Calendar.getInstance();
            current.get(Calendar.HOUR_OF_DAY);
            current.get(Calendar.MINUTE);
            // The base day for every branch. calendar starts at the current instant, so setting
            // DAY_OF_YEAR keeps the current year, and the lenient Calendar rolls days past year
            // end into January.
            int dayOfYear = current.get(Calendar.DAY_OF_YEAR);

            if (alarm.firstRun) {
                alarm.firstRun = false;
                Calendar now = Calendar.getInstance();
                // Move one interval on (a day, two days or a week) when the start time has
                // already passed today, today being the day set
                int startDay = startHour < now.get(Calendar.HOUR_OF_DAY)
                        || startHour == now.get(Calendar.HOUR_OF_DAY) && startMinute < now.get(Calendar.MINUTE)
                        ? dayOfYear + interval : dayOfYear;
                now.get(Calendar.DAY_OF_YEAR);
                calendar.set(Calendar.HOUR_OF_DAY, startHour);
                calendar.set(Calendar.MINUTE, startMinute);
                // Calendar is lenient, so a day past the last day of the year rolls into the
                // next year. Example: a daily start 08:00, now 09:15, so the alarm is tomorrow at
                // 08:00:01.
                calendar.set(Calendar.DAY_OF_YEAR, startDay);
                calendar.set(Calendar.SECOND, 1);
            } else {
                // Cancels this requestID's existing alarm before the next one is computed, so each
                // reminder keeps at most one alarm from this path.
                alarm.cancelAlarm(timerContext, requestID);
                if (interval == 1) {
                    Calendar now = Calendar.getInstance();
                    // Reaching the start minute counts as passed here. Example: start 08:00 at
                    // 08:00:30 moves the alarm to tomorrow.
                    if (startHour < now.get(Calendar.HOUR_OF_DAY)
                            || startHour == now.get(Calendar.HOUR_OF_DAY) && startMinute <= now.get(Calendar.MINUTE)) {
                        dayOfYear++;
                    }
                    calendar.set(Calendar.HOUR_OF_DAY, startHour);
                    calendar.set(Calendar.MINUTE, startMinute);
                    calendar.set(Calendar.SECOND, 1);
                    calendar.set(Calendar.DAY_OF_YEAR, dayOfYear);
                } else if (interval == 2) {
                    Calendar today = Calendar.getInstance();
                    Calendar now = Calendar.getInstance();
                    // This sets only the date and leaves the time of day as it is; since localDay
                    // divides by whole days, the time does not change the result.
                    today.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
                    // Alternate days are matched by the parity of the day count since the epoch
                    if (localDay(today) % 2 == daySet % 2) {
                        // Example: with daySet 19000 and today 19004, the parity matches, so today
                        // is a dose day; the alarm goes two days on if the time has passed,
                        // otherwise today. On a day with the other parity, the alarm goes
                        // tomorrow.
                        Calendar later = Calendar.getInstance();
                        if (startHour < later.get(Calendar.HOUR_OF_DAY)) {
                            dayOfYear += 2;
                        } else if (startHour == later.get(Calendar.HOUR_OF_DAY)
                                && startMinute < later.get(Calendar.MINUTE)) {
                            dayOfYear += 2;
                        }
                        calendar.set(Calendar.HOUR_OF_DAY, startHour);
                        calendar.set(Calendar.MINUTE, startMinute);
                    } else {
                        calendar.set(Calendar.HOUR_OF_DAY, startHour);
                        calendar.set(Calendar.MINUTE, startMinute);
                        dayOfYear++;
                    }
                    calendar.set(Calendar.DAY_OF_YEAR, dayOfYear);
                } else if (interval == 7) {
                    Calendar today = Calendar.getInstance();
                    Calendar now = Calendar.getInstance();
                    today.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
                    // Days left until the next weekly dose, counted from the day set. On the dose
                    // weekday it is 0 while the time is still ahead, else 7.
                    int daysUntil = (7 - (localDay(today) - daySet) % 7) % 7;
                    // Example: daySet 19000 and today 19003 give a difference of 3 and daysUntil
                    // 4. Before the day set, today 18997 gives -3 % 7 = -3 in Java, so (7 + 3) % 7
                    // = 3 days.
                    if (daysUntil == 0 && (startHour < now.get(Calendar.HOUR_OF_DAY)
                            || startHour == now.get(Calendar.HOUR_OF_DAY) && startMinute <= now.get(Calendar.MINUTE))) {
                        daysUntil = 7;
                    }
                    calendar.set(Calendar.HOUR_OF_DAY, startHour);
                    calendar.set(Calendar.MINUTE, startMinute);
                    calendar.set(Calendar.DAY_OF_YEAR, daysUntil + dayOfYear);
                }
            }

            AlarmManager.AlarmClockInfo alarmClockInfo =
                    new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), showPendingMedicine);
            // On API 23 and up, the alarm is an exact one allowed during idle. Below that, it is
            // set as an alarm clock, and alarmClockInfo is used only there. Both fire at the
            // computed calendar time.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(
                        AlarmManager.RTC_WAKEUP,
                        calendar.getTimeInMillis(),
                        showPendingMedicine);
            } else {
                alarmManager.setAlarmClock(alarmClockInfo, showPendingMedicine);
            }
        }

        // If the process is killed, the system restarts the service and redelivers the last
        // intent, so the same extras, including "first", are scheduled again.
        return START_REDELIVER_INTENT;
    }

    @Override
    public IBinder onBind(final Intent intent) {
        // The service does not support binding.
        return null;
    }

    @Override
    public void onCreate() {
        // Runs before any onStartCommand, which reads prefs and writes through prefsEditor.
        prefs = getSharedPreferences("SeizurePrefsFile", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        FirebaseAnalytics.getInstance(this);
        /**
                Called when a new instance of the service is created.
         */

        screenReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Either a screen-off or a screen-on broadcast sets screenToggled to true.
                if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {

                    screenToggled = true;
                    SystemClock.elapsedRealtimeNanos();
                }
                else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {

                    screenToggled = true;
                }
            }

        };
        super.onCreate();
        // Cleared on the first creation in the process and not set back to true in this class.
        MedicineService.isFreshStart = false;
        prefs.getInt("medicineStartMinute", 0);
        prefs.getInt("medicineStartHour", 0);
        return;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (screenReceiver != null) {
            try {
                this.unregisterReceiver(screenReceiver);
            } catch (Exception e) {
                // screenReceiver is not registered.
            }
        }
    }

    public void showReminderNotification() {
        // Posts only on Android O and later; older versions get no notification from this method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String message = "Epipal Medicine Reminders are ON";

            Intent notificationIntent = new Intent(appContext, HomeActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(appContext, 0, notificationIntent, 0);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, "SeizarioBackgroundNotification");

            builder.setContentTitle(message);
            builder.setContentText("Click for more info");
            builder.setSmallIcon(R.drawable.logo_new_icon);
            builder.setContentIntent(pendingIntent);
            Notification notification = builder.build();

            NotificationManagerCompat helper = NotificationManagerCompat.from(appContext);
            // Uses ID 1, the same as startForeground in onStartCommand, so this replaces the
            // foreground notification's title and text.
            helper.notify(0x0000001, notification);
        }
    }
}
