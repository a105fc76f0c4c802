/*
 * Handles the repeating keep-alive broadcast while the seizure or fall switch is on. Each delivery
 * first records for HelperActivity whether the app's own process is foreground. It then alternates
 * on SeizureService.cleanupOnSensor: one delivery schedules a KeepAliveTask 500 ms later, and the
 * next launches HelperActivity. With both switches off it cancels the alarm.
 */
package com.gartaza.seizario2;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.List;
import java.util.Timer;

import unnamed.KeepAliveTask;

public class KeepAliveAlarm extends BroadcastReceiver {

    public static boolean alarmActive;

    public SharedPreferences prefs;

    public AlarmManager alarmManager;
    public PendingIntent alarmIntent;
    public Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The switches are read fresh on each broadcast, so turning both off stops the alarm at
        // its next delivery.
        prefs = context.getSharedPreferences("SeizurePrefsFile", Context.MODE_PRIVATE);
        this.context = context;
        boolean seizureSwitch = prefs.getBoolean("SeizureSwitch", false);
        boolean fallSwitch = prefs.getBoolean("FallSwitch", false);
        if (seizureSwitch || fallSwitch) {
            Context appContext = this.context;
            ActivityManager activityManager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfo = activityManager.getRunningAppProcesses();
            // Stays false when getRunningAppProcesses returns null, which sends HelperActivity
            // down the finishAffinity path.
            boolean appInForeground = false;

            if (runningAppProcessInfo != null) {
                String packageName = appContext.getPackageName();
                for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcessInfo) {
                    String processLog = "keep appProcess=" + appProcess;
                    // A match needs both a process name equal to the package name and
                    // IMPORTANCE_FOREGROUND. The first match ends the loop.
                    if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(packageName)) {
                        appInForeground = true;
                        break;
                    }
                }
            }
            HelperActivity.appInForeground = appInForeground;
            // The flag flips on every delivery: false schedules the task, and true launches the
            // helper. For example, deliveries 1, 2 and 3 with the flag starting false schedule,
            // launch, then schedule.
            if (SeizureService.cleanupOnSensor) {
                SeizureService.cleanupOnSensor = false;
                Intent intentHelp = new Intent(this.context, HelperActivity.class);
                // A receiver's context is not an activity, so starting one from it needs
                // FLAG_ACTIVITY_NEW_TASK.
                intentHelp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.context.startActivity(intentHelp);
            } else {
                SeizureService.cleanupOnSensor = true;
                // The task is given this receiver, whose context field was set at the start of
                // onReceive.
                new Timer().schedule(new KeepAliveTask(this), 500L);
            }
        } else {
            cancelAlarm();
        }
    }

    /**
     * Cancels the repeating keep-alive alarm. A receiver built by the system has no alarmManager
     * yet, so the same PendingIntent SeizureServiceOld set is made again from the context.
     */
    public void cancelAlarm() {
        // Cleared first, whether or not a cancel is issued below.
        alarmActive = false;
        if (alarmManager == null && context != null) {
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // cancel finds the alarm only if the request code, the target class and the intent
            // match the ones that set it.
            alarmIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, KeepAliveAlarm.class), 0);
        }
        // With no context ever stored, nothing is cancelled and only alarmActive changes.
        if (alarmManager != null) {
            alarmManager.cancel(alarmIntent);
        }
    }
}
