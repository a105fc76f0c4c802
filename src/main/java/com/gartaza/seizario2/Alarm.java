/*
 * Handles any broadcast it receives by opening the alarm screen. On API 26 and later it first
 * registers a notification channel, then starts AlarmScreen2 as a new task.
 */
package com.gartaza.seizario2;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

public class Alarm extends BroadcastReceiver{

    public SharedPreferences prefs;

    @Override
    public void onReceive(Context paramContext, Intent paramIntent) {

        // Notification channels only exist from API 26, so the channel classes are used only
        // behind this check.
        if( Build.VERSION.SDK_INT >= 26) {

            //    inform Android of your intent to post a notification,
            //      and provide information about the notification
            String id = "AlarmNotification";
            CharSequence name = "name";
            String description = "description";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            mChannel.setDescription(description);
            // Register the channel with the system
            NotificationManager notificationManager = paramContext.getSystemService(NotificationManager.class);
            // Registering an id that already exists does not create a second channel, so repeating
            // this on every broadcast is harmless.
            notificationManager.createNotificationChannel(mChannel);

        }

        prefs = paramContext.getSharedPreferences("SeizurePrefsFile", Context.MODE_PRIVATE);

        boolean USE_PASSWORD = prefs.getBoolean("UsePassword", false);

        Intent i = new Intent(paramContext, AlarmScreen2.class);
        // A receiver's context is not an activity, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        paramContext.startActivity(i);
    }

}
