/*
 * Stops MedicineService if the running-services list contains it, then finishes at once with
 * RESULT_OK, so a caller that uses startActivityForResult receives its result straight after the
 * stop request.
 */
package com.gartaza.seizario2;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;

public class StopMedicineService extends Activity {

    public static Context appContext;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appContext = getApplicationContext();
        int counter = 0;
        ActivityManager manager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        // From API 26 getRunningServices returns only the caller's own services, which is enough
        // here because only this app's MedicineService is looked for.
        List<ActivityManager.RunningServiceInfo> serviceList = manager.getRunningServices(Integer.MAX_VALUE);

        for (int i = 0; i < serviceList.size(); i++) {
            String temp = serviceList.get(i).service.getClassName();
            if ("com.gartaza.seizario2.MedicineService".equals(temp)) {
                counter = counter + 1;
            }
        }

        // If no match is found, nothing is stopped, and the activity still finishes with the same
        // result.
        if (counter != 0) {
            Intent stopService = new Intent(StopMedicineService.this,MedicineService.class);
            stopService(stopService);
        }

        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }
}
