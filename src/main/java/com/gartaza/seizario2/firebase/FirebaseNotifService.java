package com.gartaza.seizario2.firebase;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.PowerManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.gartaza.seizario2.HelperActivity;
import com.gartaza.seizario2.HomeActivity;
import com.gartaza.seizario2.R;

import unnamed.CheckOnMeTask;
import unnamed.p3;
import unnamed.t3;
import unnamed.un0;

public class FirebaseNotifService extends FirebaseMessagingService {

    public Context context;

    public static boolean meOk =false;
    public static boolean meNotOk=false;


    @Override
    public void onMessageReceived(un0 remoteMessage) {

        context = getApplicationContext();
        String from = remoteMessage.g.getString("from");

        String messageText = "this is the remotemessage: "+remoteMessage.m();
        if (remoteMessage.m().size() > 0) {
            String payloadText = "yey Message data payload: " + remoteMessage.m();
        }
        if (remoteMessage.u() != null) {
            String title = remoteMessage.u().a;
        }
        PowerManager pm = (PowerManager)this.context.getSystemService(Context.POWER_SERVICE);


        if (!pm.isScreenOn()) {


            PowerManager.WakeLock wakelock = pm.newWakeLock((PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE), "myapp:wakelogtag");
            wakelock.acquire(25000);

            PowerManager.WakeLock cpuWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "myapp:cpuLock");
            cpuWakeLock.acquire(25000);

        }


        switch ((String) remoteMessage.m().get("type")) {
            case "check":

                break;
            case "normal":

                String displayScreenTitle = (String) remoteMessage.m().get("body");
                String displayScreenBody = (String) remoteMessage.m().get("body");
                String littleBody = (String) remoteMessage.m().get("littleBody");


                Intent homeIntentOK = new Intent(this.context, HomeActivity.class);
                PendingIntent okIntent = PendingIntent.getActivity(this.context, 0, homeIntentOK, PendingIntent.FLAG_ONE_SHOT);
                Intent helperIntent = new Intent(this.context, HelperActivity.class);
                helperIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                PendingIntent helpIntent = PendingIntent.getActivity(this.context, 0, helperIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                p3 mBuilder = new p3( this.context, "SeizarioAlertSentNotification");
                mBuilder.b(displayScreenTitle);
                mBuilder.a(littleBody);
                // small icon
                mBuilder.O.icon = R.drawable.logo_new_icon;
                // content intent
                mBuilder.f = okIntent;
                mBuilder.l = 0;
                mBuilder.a(Notification.FLAG_AUTO_CANCEL, true);

                Notification notification = mBuilder.a();
                t3 notificationManager = new t3(this.context);
                notificationManager.a(9, notification);


                HandlerThread backgroundThread = new HandlerThread( "BkGnd" );
                backgroundThread.start();

                new Handler(backgroundThread.getLooper());
                Handler handler = new Handler(backgroundThread.getLooper());
                handler.post(new CheckOnMeTask(this,handler));

                break;
        }
    }
}
