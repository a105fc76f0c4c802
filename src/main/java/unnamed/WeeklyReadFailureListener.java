/*
 * Answers a failed Google Fit read task by writing a warning, with the exception attached, under
 * the AnalyticsMain log tag; nothing else happens.
 */
package unnamed;

import android.util.Log;

import com.gartaza.seizario2.AnalyticsMain;
import com.google.android.gms.tasks.OnFailureListener;

/**
 * Google Fit read of the week of daily step buckets on the analytics screen failed: logs why.
 */
public class WeeklyReadFailureListener implements OnFailureListener {
    public WeeklyReadFailureListener(AnalyticsMain analyticsMain) {
    }

    @Override
    public void onFailure(Exception e) {
        Log.w("AnalyticsMain", "Fit read of the week of daily step buckets failed", e);
    }
}
