/*
 * Gets the device's last known location when the activity starts and copies the formatted name,
 * city and region, with accuracy and fix age, into static fields of SeizureService. locationClient
 * is made in onCreate, before onStart uses it, and the result goes to a LocationResultHandler
 * built with this activity. When SeizureService.unusedFlag is raised, an "Aura" alert is sent
 * after the fields are written.
 */
package com.gartaza.seizario2;

import android.location.Location;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;

import unnamed.AddressFormatter;
import unnamed.AlertSender;
import unnamed.LocationResultHandler;

public class LocationActivity extends FragmentActivity {

    public FusedLocationProviderClient locationClient;

    public String locationName;
    public String locationCity;
    public String locationRegion;
    public Location lastLocation;

    @Override
    public void onStart() {
        super.onStart();
        locationClient.getLastLocation().addOnSuccessListener(this, new LocationResultHandler(this));
    }

    public void handleLocation(Location location) {
        if (location != null) {
            locationName = AddressFormatter.formatName(this, location);
            locationCity = AddressFormatter.formatCity(this, location);
            locationRegion = AddressFormatter.formatRegion(this, location);
            float accuracy;
            // A real accuracy is a radius in metres and is never negative, so -100 marks a missing
            // value.
            if (location.hasAccuracy()) {
                accuracy = location.getAccuracy();
            } else {
                accuracy = -100;
            }

            SeizureService.unusedText1 = locationName;
            SeizureService.unusedText2 = locationCity;
            SeizureService.unusedText3 = locationRegion;
            SeizureService.unusedFloat = accuracy;
            // Fix age in whole seconds on the elapsed-realtime clock, unaffected by wall-clock
            // changes. For example, 2,500,000,000 ns apart gives 2, because long division
            // truncates.
            SeizureService.unusedTimestamp = (SystemClock.elapsedRealtimeNanos() - location.getElapsedRealtimeNanos()) / 1000000000L;
            String inTextMsg = SeizureService.unusedText1;

        } else {
            // With no fix, the texts become a single space, and accuracy and age keep their
            // earlier values.
            SeizureService.unusedText1 = " ";
            SeizureService.unusedText2 = " ";
            SeizureService.unusedText3 = " ";
        }

        // Clearing the flag right after sending means each raising yields one alert from here.
        if (SeizureService.unusedFlag) {
            new AlertSender(getApplicationContext()).send("Aura");
            SeizureService.unusedFlag = false;
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        locationClient = LocationServices.getFusedLocationProviderClient(this);
    }
}
