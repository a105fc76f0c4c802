/*
 * Service counterpart of LocationActivity. Each start command asks the fused client for the last
 * known location, delivered to a LocationUpdateHandler built with this service. handleLocation
 * stores the formatted name, city, region, accuracy and fix age in SeizureService's static fields.
 * It then sends an "Aura" alert when SeizureService.unusedFlag is set. The system runs onCreate,
 * which makes the client, before the first onStartCommand.
 */
package com.gartaza.seizario2;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.IBinder;
import android.os.SystemClock;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import unnamed.AddressFormatter;
import unnamed.AlertSender;
import unnamed.LocationUpdateHandler;

public class LocationService extends Service {

    public FusedLocationProviderClient locationClient;

    public String locationName;
    public String locationCity;
    public String locationRegion;
    public Location lastLocation;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Task<Location> locationTask = locationClient.getLastLocation();
        // Results are delivered on the main thread to handleLocation.
        locationTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new LocationUpdateHandler(this));
        // If the process is killed, the system restarts the service and redelivers the last
        // intent, so the location request runs again.
        return Service.START_REDELIVER_INTENT;
    }

    public void shutdown() {
        super.onDestroy();
        // stopSelf without a start id stops the service however many start commands came before.
        stopSelf();
    }

    public void handleLocation(Location location) {
        if (location != null) {
            locationName = AddressFormatter.formatName(this, location);
            locationCity = AddressFormatter.formatCity(this, location);
            locationRegion = AddressFormatter.formatRegion(this, location);
            float accuracy;
            // -100 marks a missing accuracy, since a real radius in metres is never negative.
            if (location.hasAccuracy()) {
                accuracy = location.getAccuracy();
            } else {
                accuracy = -100;
            }

            SeizureService.unusedText1 = locationName;
            SeizureService.unusedText2 = locationCity;
            SeizureService.unusedText3 = locationRegion;
            SeizureService.unusedFloat = accuracy;
            // Seconds since the fix, truncated: 900,000,000 ns gives 0, and 3,200,000,000 ns gives
            // 3.
            SeizureService.unusedTimestamp = (SystemClock.elapsedRealtimeNanos() - location.getElapsedRealtimeNanos()) / 1000000000L;
            String inTextMsg = SeizureService.unusedText1;

        } else {
            // With a null location only the three texts are reset. Accuracy and age keep the
            // previous fix's values.
            SeizureService.unusedText1 = " ";
            SeizureService.unusedText2 = " ";
            SeizureService.unusedText3 = " ";
        }

        // Only a raised flag sends the alert, and clearing it straight after gives one send per
        // raising.
        if (SeizureService.unusedFlag) {
            new AlertSender(getApplicationContext()).send("Aura");
            SeizureService.unusedFlag = false;
        }


    }

    @Override
    public void onCreate() {
        super.onCreate();
        locationClient = LocationServices.getFusedLocationProviderClient(this);
    }

    @Override
    public IBinder onBind(Intent intent) { return null; }
}
