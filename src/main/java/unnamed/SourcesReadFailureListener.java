/*
 * Logs the exception under the "AnalyticsMain" tag. The screen passed to the constructor is not
 * kept, so nothing on screen changes.
 */
package unnamed;

import android.util.Log;

import com.gartaza.seizario2.AnalyticsMain;
import com.google.android.gms.tasks.OnFailureListener;

/**
 * Google Fit read of the heart-rate data sources on the analytics screen failed: logs why.
 */
public class SourcesReadFailureListener implements OnFailureListener {
    public SourcesReadFailureListener(AnalyticsMain analyticsMain) {
    }

    @Override
    public void onFailure(Exception e) {
        Log.w("AnalyticsMain", "Fit read of the heart-rate data sources failed", e);
    }
}
