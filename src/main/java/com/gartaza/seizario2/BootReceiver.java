/*
 * Brings background work back when its broadcast arrives, working like the update receiver. It
 * starts the detection service if either detection switch in "SeizurePrefsFile" is on. It also
 * starts MedicineService for each medicine record from MedicineRepository.getCurrentEvents, with
 * its timer id, time, name, dose, interval and day set as extras. Finally it logs the
 * "services_rebooted_notif" analytics event.
 */
package com.gartaza.seizario2;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

import unnamed.Medicine;
import unnamed.MedicineRepository;

public class BootReceiver extends BroadcastReceiver {
    public FirebaseAnalytics mFirebaseAnalytics;
    public SharedPreferences prefs;

    @Override
    public void onReceive(final Context context, Intent intent) {
	  new Intent(context, RebootNotif.class);

        prefs = context.getSharedPreferences("SeizurePrefsFile", Context.MODE_PRIVATE);
        boolean fallDetectOn = prefs.getBoolean("FallSwitch", false);
        // Defaults match the other receiver: seizure on and fall off, so with nothing stored
        // detection still starts.
        boolean seizureDetectOn = prefs.getBoolean("SeizureSwitch", true);
        if(fallDetectOn || seizureDetectOn) {
            // API 26 and above requires startForegroundService for services started from the
            // background; older releases get SeizureServiceOld instead.
            if (Build.VERSION.SDK_INT >= 26) {
                context.startForegroundService(new Intent(context, SeizureService.class));
            } else {
                context.startService(new Intent(context, SeizureServiceOld.class));
            }
        }

        MedicineRepository mRepository = new MedicineRepository((Application)context.getApplicationContext());
        List <Medicine> various_medicine = mRepository.getCurrentEvents();
        for(int p=0; p<various_medicine.size(); p++) {
            String name = various_medicine.get(p).getMedicineName();
            int id = various_medicine.get(p).getmedicine_timer_id();
            String dose = various_medicine.get(p).getmedicineDose();
            // Parsing through Double accepts values like "7.0", and the cast truncates toward
            // zero, so "7.9" yields 7.
            int hr = (int)(Double.parseDouble(various_medicine.get(p).getMedicineHour()));
            int minute = (int)(Double.parseDouble(various_medicine.get(p).getMedicineMinute()));
            int interval = various_medicine.get(p).getMedicine_interval();
            int dayset = various_medicine.get(p).getmedicineIntExt2();
            Intent medicineServiceStart = new Intent(context, MedicineService.class);
            medicineServiceStart.putExtra("requestID", id);
            medicineServiceStart.putExtra("startMinute",minute);
            medicineServiceStart.putExtra("startHour", hr);
            medicineServiceStart.putExtra("name",name);
            medicineServiceStart.putExtra("dose",dose);
            medicineServiceStart.putExtra("interval",interval);
            // Every reminder restarted here is marked with "first" false, using the same extra
            // keys as the update receiver.
            medicineServiceStart.putExtra("first",false);
            medicineServiceStart.putExtra("dayset",dayset);
            if(Build.VERSION.SDK_INT >= 26) {
                context.startForegroundService(medicineServiceStart);
            } else {
                context.startService(medicineServiceStart);
            }
        }

        //Firebase Analytics
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        mFirebaseAnalytics.logEvent("services_rebooted_notif", bundle);
    }
}
