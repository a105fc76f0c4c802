/* Stand-in for Firebase Cloud Messaging's service base class: a started Service that hands each
 * delivered message (an intent with action com.google.android.c2dm.intent.RECEIVE, as the platform
 * delivers it, or com.google.firebase.MESSAGING_EVENT, the action the app's manifest declares; its
 * extras are the message) to onMessageReceived, and a new token (action
 * com.google.firebase.messaging.NEW_TOKEN, extra "token") to onNewToken. Nothing here reaches a server:
 * messages come from whatever starts the service, in tests from the test. */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    public void onMessageReceived(RemoteMessage remoteMessage) {}

    public void onNewToken(String token) {}

    public void onDeletedMessages() {}

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (ACTION_RECEIVE.equals(intent.getAction()) || ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
                Bundle extras = intent.getExtras();
                // This runs on the main thread, since onStartCommand runs there, while the real
                // service calls onMessageReceived on a background thread. The real service also
                // sends deleted-message notices to onDeletedMessages, which nothing here calls.
                onMessageReceived(new RemoteMessage(extras == null ? new Bundle() : extras));
            } else if (ACTION_NEW_TOKEN.equals(intent.getAction())) {
                onNewToken(intent.getStringExtra("token"));
            }
        }
        stopSelfResult(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
