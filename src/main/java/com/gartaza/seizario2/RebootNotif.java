/*
 * Foreground service that, each time it is started, posts a notification asking the user to
 * refresh detection; tapping it opens RefreshActivity.
 */
package com.gartaza.seizario2;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

public class RebootNotif extends Service {

    public RebootNotif() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new Handler();
        getApplicationContext();
        Intent inten = new Intent(RebootNotif.this, RefreshActivity.class);
        // Channel used for this persistent notification
        String CHANNEL_ID = "SeizarioBackgroundNotification";
        String txtTitle = "Epipal detection needs to be refreshed";
        String txtText = "Click here to refresh!";
        int icon = R.drawable.logo_new_icon;
        // Request code 0 and no flags; the wrapped intent targets RefreshActivity, which the
        // notification opens on tap.
        PendingIntent pendingIntent = PendingIntent.getActivity(RebootNotif.this, 0, inten, 0);
        NotificationCompat.Builder notificationRefresh = new NotificationCompat.Builder(RebootNotif.this, CHANNEL_ID);
        notificationRefresh.setContentTitle(txtTitle);
        notificationRefresh.setContentText(txtText);
        notificationRefresh.setSmallIcon(icon);
        notificationRefresh.setContentIntent(pendingIntent);
        // Notification id 1 on the background channel; the service stays in the foreground until
        // it is stopped.
        startForeground(1, notificationRefresh.build());
        //If the service gets killed, have the intent redelivered
        return START_REDELIVER_INTENT;
    }
    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients cannot bind; the service is only started.
        return null;
    }
}
