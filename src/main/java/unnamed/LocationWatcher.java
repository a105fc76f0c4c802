/*
 * Prepares a high-accuracy location request and the clients for location and activity updates;
 * stop removes both sets of updates. Without Google Play services the clients stay null, and stop
 * skips them.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;

/**
 * What SeizureService uses while it re-checks a strong seizure window: location updates (so a
 * fresh fix is ready for the alert) and, through holder, activity recognition updates. Both
 * clients exist only when Google Play services are available.
 */
public class LocationWatcher {
    /** The context the availability check is made with. */
    public static Context state;

    public FusedLocationProviderClient tracker;
    /**
     * Does nothing with the results. It is kept because removing updates needs the same callback
     * instance.
     */
    public LocationCallback callback;
    public LocationRequest request;
    public LocationHolder holder;

    public LocationWatcher(Context context) {
        state = context;
        // High accuracy with a 1000 ms interval.
        request = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 1000L).build();
        callback = new LocationCallback() {
        };
        // 0 is ConnectionResult.SUCCESS.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0) {
            tracker = LocationServices.getFusedLocationProviderClient(context);
            holder = new LocationHolder(context);
        }
    }

    /** Stops the location and activity recognition updates. */
    public void stop() {
        if (tracker != null) {
            tracker.removeLocationUpdates(callback);
        }
        if (holder != null) {
            // getPendingIntent returns the cached intent, so the updates requested with it are the
            // ones removed.
            holder.client.removeActivityUpdates(holder.getPendingIntent());
        }
    }
}
