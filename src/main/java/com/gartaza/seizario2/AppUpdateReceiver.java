/*
 * Restarts background work when its broadcast arrives. It starts the detection service if fall or
 * seizure detection is switched on in "SeizurePrefsFile". Then it starts MedicineService once per
 * record returned by MedicineRepository.getCurrentEvents, passing that reminder's details as
 * extras, and finally logs an analytics event.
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

public class AppUpdateReceiver extends BroadcastReceiver {
	public FirebaseAnalytics mFirebaseAnalytics;
	public SharedPreferences prefs;
	
	
    @Override
    public void onReceive(final Context context, Intent intent) {
	  new Intent(context, RebootNotif.class);

	    prefs = context.getSharedPreferences("SeizurePrefsFile", Context.MODE_PRIVATE);
	    boolean fallDetectOn = prefs.getBoolean("FallSwitch", false);
	    boolean seizureDetectOn = prefs.getBoolean("SeizureSwitch", true);
	    // Seizure detection defaults to on and fall detection to off, so with no stored choices
	    // the service still starts.
	    if(fallDetectOn || seizureDetectOn) {
	    	// From API 26 a service started from a receiver must be started as a foreground
	    	// service; older versions use the separate SeizureServiceOld.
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
			// Hour and minute are stored as strings and parsed as doubles, then truncated, e.g.
			// "8.0" becomes 8 and "30.5" becomes 30.
			int hr = (int)(Double.parseDouble(various_medicine.get(p).getMedicineHour()));
			int minute = (int)(Double.parseDouble(various_medicine.get(p).getMedicineMinute()));
			int interval = various_medicine.get(p).getMedicine_interval();
			int dayset = various_medicine.get(p).getmedicineIntExt2();
			Intent medicineService = new Intent(context, MedicineService.class);
			medicineService.putExtra("requestID", id);
			medicineService.putExtra("startMinute",minute);
			medicineService.putExtra("startHour", hr);
			medicineService.putExtra("name",name);
			medicineService.putExtra("dose",dose);
			medicineService.putExtra("interval",interval);
			// "first" is false for every reminder restarted here.
			medicineService.putExtra("first",false);
			medicineService.putExtra("dayset",dayset);
			if(Build.VERSION.SDK_INT >= 26) {
				context.startForegroundService(medicineService);
			} else {
				context.startService(medicineService);
			}
		}

        //Firebase Analytics
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        mFirebaseAnalytics.logEvent("services_rebooted_update_notif", bundle);
    }
}
