/*
 * Sends an alert text message to one phone number, then shows a notification and a toast.
 * onStartCommand creates the handler on the main thread before the base class queues the intent.
 * onHandleIntent then runs on the worker thread: it builds the body from the stored alert message
 * plus the intent's "SMS" text, sends it, and on success posts a notification that opens the
 * journal log.
 */
package com.gartaza.seizario2;

import android.app.IntentService;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.telephony.SmsManager;
import android.widget.Toast;

import com.gartaza.seizario2.journaldatabase.ListViewLog;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.util.ArrayList;

public class SMS extends IntentService {
	public Handler handler;
	public SharedPreferences prefs;
	public Intent currentIntent;
	public void showAlertSentNotification() {
		Notification notification;
		Intent sentAlertIntent = new Intent(this, MainActivity.class);
		sentAlertIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Intent logIntent = new Intent(this, ListViewLog.class);
		logIntent.putExtra("emergencynotif", true);
		// MainActivity sits under ListViewLog in the back stack, so leaving the log returns to the
		// main screen; FLAG_ONE_SHOT lets this pending intent fire once.
		PendingIntent sendAlertPending = PendingIntent.getActivities(this, 8, new Intent[]{sentAlertIntent, logIntent}, PendingIntent.FLAG_ONE_SHOT);
		NotificationCompat.Builder sendAlertBuilder = new NotificationCompat.Builder(this, "SeizarioAlertSentNotification");
		sendAlertBuilder.setContentTitle("Epipal Alert Message Sent!");
		sendAlertBuilder.setContentText("Event recorded in journal. Click to view.");
		sendAlertBuilder.setSmallIcon(R.drawable.logo_new_icon);
		sendAlertBuilder.setContentIntent(sendAlertPending);
		sendAlertBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
		sendAlertBuilder.setAutoCancel(true);
		notification = sendAlertBuilder.build();
		NotificationManagerCompat.from(this).notify(4 + 1, notification);
	}
	
	@Override
	public void onHandleIntent(Intent intent) {
        currentIntent = intent;
        String mNumber = "";
        String body = "";
		Bundle extras = null;
		if (intent != null) {
			extras = intent.getExtras();
		}

        if (extras != null) {
        	mNumber = extras.getString("phoneNo");//Get contact of the phone to text to
        	prefs = getSharedPreferences("SeizurePrefsFile", Context.MODE_PRIVATE);
			SharedPreferences.Editor prefsEditor = prefs.edit();
        	
    		String message = prefs.getString("Alert Message", "Epipal Message");//Get text message
    		// The stored message "Help" and an SMS extra of "Fall" give "Help\n--  Fall"; without
    		// a stored message, "Epipal Message" is used.
    		message = message+("\n--  ")+extras.getString("SMS");
    		body = message;
        }
        
		try {
			SmsManager smsManager = SmsManager.getDefault();
			// A body longer than one SMS, as counted for its encoding, goes out in parts.
			ArrayList<String> parts = smsManager.divideMessage(body);
			if (parts.size() > 1) {
				smsManager.sendMultipartTextMessage(mNumber, null, parts, null, null);
			} else {
				smsManager.sendTextMessage(mNumber, null, body, null, null);
			}

			showAlertSentNotification();
			// A Toast needs a looper thread, so it is posted to the handler made on the main
			// thread instead of being shown from the worker.
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getApplicationContext(),"Sending SMS..", Toast.LENGTH_LONG).show();
				}
			});
		} catch (Exception e) {
			// Any exception from sending lands here, so no notification is shown, only the failure
			// toast.
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getApplicationContext(), "SMS sending failed", Toast.LENGTH_LONG).show();
				}
			});
			e.printStackTrace();
		}
	}

	public SMS() {
		super("SMSService");
		Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND);
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The handler must exist before super queues the intent, because onHandleIntent posts to
		// it.
		handler = new Handler();
		super.onStartCommand(intent, flags, startId);
		// A restart after the process was killed gets the same intent, with its number and text.
		return START_REDELIVER_INTENT;
	}
}
