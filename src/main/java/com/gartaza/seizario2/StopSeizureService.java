/*
 * Stops the seizure service class that fits the API level: SeizureService on Android 8.0 and
 * later, SeizureServiceOld before that. It looks for that class name among the running services,
 * calls stopService only when it finds it, and always finishes with RESULT_OK. TestScreen and
 * TestScreenOnboarding start this activity with request code 2489 and restart detection when the
 * result arrives.
 */
package com.gartaza.seizario2;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import java.util.List;

public class StopSeizureService extends Activity {

    public static Context appContext;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appContext = getApplicationContext();
        int counter = 0;

        String serviceName;
        // The name checked here and the class stopped below follow the same API test, so they
        // always refer to the same service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            serviceName = "com.gartaza.seizario2.SeizureService";
        } else {
            serviceName = "com.gartaza.seizario2.SeizureServiceOld";
        }

        ActivityManager manager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = manager.getRunningServices(Integer.MAX_VALUE);

        for (int i = 0; i < serviceList.size(); i++) {
            String temp = serviceList.get(i).service.getClassName();
            if (serviceName.equals(temp)) {
                counter = counter + 1;
            }
        }

        // A counter above zero means the service was found in the list; more than one match makes
        // no difference.
        if (counter != 0) {
            Intent stopService;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                stopService = new Intent(StopSeizureService.this,SeizureService.class);
            } else {
                stopService = new Intent(StopSeizureService.this,SeizureServiceOld.class);
            }

            stopService(stopService);
        }

        // The result is set even when no service was running, so a caller that started this for a
        // result still goes through its restart path.
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }
}
