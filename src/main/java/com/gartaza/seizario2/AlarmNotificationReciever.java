/*
 * Handles any broadcast by posting one auto-cancelling notification that opens MainActivity when
 * tapped.
 */
package com.gartaza.seizario2;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

public class AlarmNotificationReciever extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        //this is the function that gets called upon receiving the broadcast
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "SeizarioRefreshNotification");

        Intent i = new Intent(context, MainActivity.class);
        // FLAG_ONE_SHOT lets this pending intent be used only once, so one tap consumes it.
        PendingIntent pi = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_ONE_SHOT);

        builder.setAutoCancel(true);
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setWhen(System.currentTimeMillis());

        builder.setSmallIcon(R.drawable.logo_new_icon);
        builder.setContentTitle("Refresh check");
        builder.setContentIntent(pi);
        builder.setContentText("Check out your horoscope");
        // This call replaces the defaults set above, so only sound and lights remain from
        // DEFAULT_ALL.
        builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
        builder.setSubText("Info");

        Notification notification = builder.build();

        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 1 makes each new broadcast replace the previous notification instead of
        // adding another.
        notificationManager.notify(1, notification);
    }
}
