/*
 * Handles incoming Firebase Cloud Messaging messages. If the screen is off, it first wakes it with
 * two wake locks that time out on their own. It then branches on the payload's "type" value. For
 * "normal" it posts a notification built from the payload, with OK and Not OK actions, and starts
 * CheckOnMeTask on a new background thread. The static flags meOk and meNotOk are the shared
 * state: the two broadcast receivers set them, and CheckOnMeTask is given the service to work
 * with.
 */
package com.gartaza.seizario2.firebase;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.PowerManager;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.gartaza.seizario2.HelperActivity;
import com.gartaza.seizario2.HomeActivity;
import com.gartaza.seizario2.R;

import unnamed.CheckOnMeTask;

public class FirebaseNotifService extends FirebaseMessagingService {

    public Context context;

    /**
     * Static so that the receivers, which hold no reference to this service, can set them
     * directly; nothing in this class resets them.
     */
    public static boolean meOk =false;
    public static boolean meNotOk=false;


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        context = getApplicationContext();
        String from = remoteMessage.getFrom();

        String messageText = "this is the remotemessage: "+remoteMessage.getData();
        if (remoteMessage.getData().size() > 0) {
            String payloadText = "yey Message data payload: " + remoteMessage.getData();
        }
        if (remoteMessage.getNotification() != null) {
            String title = remoteMessage.getNotification().getTitle();
        }
        PowerManager pm = (PowerManager)this.context.getSystemService(Context.POWER_SERVICE);


        // The wake locks are taken only when the screen is off.
        if (!pm.isScreenOn()) {


            PowerManager.WakeLock wakelock = pm.newWakeLock((PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE), "myapp:wakelogtag");
            // Both locks use a 25000 ms (25 s) timeout, so they release themselves without an
            // explicit release call.
            wakelock.acquire(25000);

            PowerManager.WakeLock cpuWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "myapp:cpuLock");
            cpuWakeLock.acquire(25000);

        }


        // A message without a type matches no case.
        switch (String.valueOf(remoteMessage.getData().get("type"))) {
            // A "check" message only causes the wake-up above; no notification is posted.
            case "check":

                break;
            case "normal":

                // The notification title is read from the "body" key, and the short text comes
                // from "littleBody".
                String displayScreenTitle = (String) remoteMessage.getData().get("body");
                String displayScreenBody = (String) remoteMessage.getData().get("body");
                String littleBody = (String) remoteMessage.getData().get("littleBody");


                Intent homeIntentOK = new Intent(this.context, HomeActivity.class);
                // FLAG_ONE_SHOT makes this PendingIntent usable once: tapping the notification
                // opens HomeActivity a single time.
                PendingIntent okIntent = PendingIntent.getActivity(this.context, 0, homeIntentOK, PendingIntent.FLAG_ONE_SHOT);
                Intent helperIntent = new Intent(this.context, HelperActivity.class);
                helperIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                PendingIntent helpIntent = PendingIntent.getActivity(this.context, 0, helperIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                // On Android 8 and later the notification appears only if a channel with this id
                // has been created.
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder( this.context, "SeizarioAlertSentNotification");
                mBuilder.setContentTitle(displayScreenTitle);
                mBuilder.setContentText(littleBody);
                // small icon
                mBuilder.setSmallIcon(R.drawable.logo_new_icon);
                // content intent
                mBuilder.setContentIntent(okIntent);
                mBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
                mBuilder.setAutoCancel(true);
                // The two answers: CheckOnMeOK / CheckOnMeNotOK set the flags CheckOnMeTask watches.
                mBuilder.addAction(R.drawable.logo_new_icon, "OK", PendingIntent.getBroadcast(this.context, 1,
                        new Intent(this.context, CheckOnMeOK.class), PendingIntent.FLAG_UPDATE_CURRENT));
                // Request codes 1 and 2 keep the two broadcast PendingIntents distinct, so
                // FLAG_UPDATE_CURRENT on one does not overwrite the other.
                mBuilder.addAction(R.drawable.logo_new_icon, "Not OK", PendingIntent.getBroadcast(this.context, 2,
                        new Intent(this.context, CheckOnMeNotOK.class), PendingIntent.FLAG_UPDATE_CURRENT));

                Notification notification = mBuilder.build();
                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this.context);
                // The fixed id 9 means a newer "normal" alert replaces the one already shown
                // instead of adding a second.
                notificationManager.notify(9, notification);


                // A new HandlerThread is started for each "normal" message, so the check-on task
                // runs off the main thread.
                HandlerThread backgroundThread = new HandlerThread( "BkGnd" );
                backgroundThread.start();

                new Handler(backgroundThread.getLooper());
                Handler handler = new Handler(backgroundThread.getLooper());
                // CheckOnMeTask receives the service and its own handler, and runs on the
                // background thread's looper.
                handler.post(new CheckOnMeTask(this,handler));

                break;
        }
    }
}
