/*
 * Pairs the activity recognition client with one lazily built PendingIntent, so requesting and
 * removing updates use the same intent.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.ActivityRecognitionClient;
import com.gartaza.seizario2.activityrecognition.ActivityRecognitionIntentService;

/**
 * The activity recognition client and the PendingIntent its updates are delivered to
 * (ActivityRecognitionIntentService).
 */
public class LocationHolder {
    public final Context context;
    public final ActivityRecognitionClient client;
    public PendingIntent pendingIntent;

    public LocationHolder(Context context) {
        this.context = context;
        this.client = ActivityRecognition.getClient(context);
    }

    public PendingIntent getPendingIntent() {
        // Built once and cached. Removing updates matches the PendingIntent that was used to
        // request them, so the same one is returned each time.
        if (pendingIntent == null) {
            Intent intent = new Intent(context, ActivityRecognitionIntentService.class);
            pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return pendingIntent;
    }
}
