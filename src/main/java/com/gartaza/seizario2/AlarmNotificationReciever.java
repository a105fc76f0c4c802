package com.gartaza.seizario2;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.p3;

public class AlarmNotificationReciever extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        //this is the function that gets called upon receiving the broadcast
        p3 builder = new p3(context,null);

        Intent i = new Intent(context, MainActivity.class);
        // FLAG_ONE_SHOT lets this pending intent open MainActivity only once.
        PendingIntent pi = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_ONE_SHOT);

        builder.a(Notification.FLAG_AUTO_CANCEL, true);
        builder.a(-1);
        builder.O.when = System.currentTimeMillis();

        builder.O.icon = R.drawable.logo_new_icon;
        builder.b("Refresh check");
        builder.f = pi;
        builder.a("Check out your horoscope");
        builder.a(5);
        builder.j = p3.c("Info");

        Notification notification = builder.a();

        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is fixed at 1, so each broadcast replaces the earlier notification instead of
        // adding another one.
        notificationManager.notify(1, notification);
    }
}
