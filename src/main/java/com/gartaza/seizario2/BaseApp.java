/*
 * Runs at each app process start. It sets HomeActivity's just-launched flag and, on API 26 and
 * above, registers four notification channels: emergency alert, background detection, alert sent
 * and refresh services. It then enqueues UploadWorker as unique work with the KEEP policy, so a
 * launch while that work is still pending adds no second copy.
 */
package com.gartaza.seizario2;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.Color;
import android.os.Build;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

public class BaseApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Static flag set on every process start, before any activity is created.
        HomeActivity.appJustLaunched = true;
        // Notification channels exist only from API 26, so earlier releases skip this block.
        if(Build.VERSION.SDK_INT >= 26) {
            NotificationChannel emergency_alert_channel = new NotificationChannel(
                    "SeizarioAlarmNotification",
                    "Emergency Alert",
                    NotificationManager.IMPORTANCE_MAX
            );
            emergency_alert_channel.setDescription("Allows user to Cancel or Confirm sending alerts when emergency is detected. "+
                    "This is needed for Epipal to work well");
            emergency_alert_channel.enableVibration(true);
            // The pattern alternates wait and vibrate durations in milliseconds: start at once,
            // buzz 1000, pause 1000, buzz 1000, pause 500, buzz 500, pause 200, buzz 200.
            emergency_alert_channel.setVibrationPattern(new long[] { 0, 1000, 1000, 1000, 500, 500, 200, 200 });
            emergency_alert_channel.enableLights(true);
            emergency_alert_channel.setLightColor(Color.RED);
            // Low importance keeps the ongoing detection notice silent.
            NotificationChannel background_channel = new NotificationChannel(
                    "SeizarioBackgroundNotification",
                    "Background Detection",
                    NotificationManager.IMPORTANCE_LOW
            );
            background_channel.setDescription("Informs user that Detection is working even when the screen is off");
            NotificationChannel alert_sent_channel = new  NotificationChannel(
                    "SeizarioAlertSentNotification",
                    "Alert Sent",
                    NotificationManager.IMPORTANCE_DEFAULT
            );
            alert_sent_channel.setDescription("Informs user that an alert message was sent");
            NotificationChannel refresh_services_channel = new  NotificationChannel(
                    "SeizarioRefreshNotification",
                    "Refresh Services",
                    NotificationManager.IMPORTANCE_DEFAULT
            );
            refresh_services_channel.setDescription("Informs user to visit app and refresh services");
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            // Creating a channel that already exists does not reset its importance, so repeating
            // these calls on each launch leaves the user's channel settings in place.
            notificationManager.createNotificationChannel(emergency_alert_channel);
            notificationManager.createNotificationChannel(background_channel);
            notificationManager.createNotificationChannel(alert_sent_channel);
            notificationManager.createNotificationChannel(refresh_services_channel);
        }
        // The daily refresh notification starts from here and then re-arms itself each day.
        WorkManager.getInstance(this).enqueueUniqueWork("UploadWorker", ExistingWorkPolicy.KEEP,
                OneTimeWorkRequest.from(UploadWorker.class));
    }
}
