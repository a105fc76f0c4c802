/*
 * Passes the last known location to LocationService, then shuts the service down. A null location,
 * when none is known, is passed on too.
 */
package unnamed;

import android.location.Location;

import com.google.android.gms.tasks.OnSuccessListener;
import com.gartaza.seizario2.LocationService;

/** The last known location for LocationService, which then stops. */
public class LocationUpdateHandler implements OnSuccessListener<Location> {
    public final LocationService service;

    public LocationUpdateHandler(LocationService service) {
        this.service = service;
    }

    @Override
    public void onSuccess(Location location) {
        service.handleLocation(location);
        service.shutdown();
    }
}
