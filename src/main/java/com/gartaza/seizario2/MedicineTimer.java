/*
 * Cancels the ShowMedicine alarm set for a given request code; MedicineService uses it for that
 * and for its firstRun flag, and onReceive ignores every broadcast.
 */
package com.gartaza.seizario2;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MedicineTimer extends BroadcastReceiver {

    public boolean firstRun;

    public void cancelAlarm(Context c, int requestCode) {
        Context appContext = c.getApplicationContext();

        // PendingIntent matching ignores extras, so the component and request code alone find the
        // alarm MedicineService set with that requestID.
        PendingIntent pIntent = PendingIntent.getBroadcast(
                appContext,
                requestCode,
                new Intent(appContext, ShowMedicine.class),
                0);

        String pendingIntent = "this is the deleted pending intent" + pIntent;

        AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

    }
}
