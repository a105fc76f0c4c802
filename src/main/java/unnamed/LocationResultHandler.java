/*
 * Passes the last known location to LocationActivity, then finishes it. The location can be null
 * when none is known, and the activity closes either way.
 */
package unnamed;

import android.location.Location;

import com.google.android.gms.tasks.OnSuccessListener;
import com.gartaza.seizario2.LocationActivity;

/** The last known location for LocationActivity, which then closes. */
public class LocationResultHandler implements OnSuccessListener<Location> {
    public final LocationActivity activity;

    public LocationResultHandler(LocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Location location) {
        activity.handleLocation(location);
        activity.finish();
    }
}
