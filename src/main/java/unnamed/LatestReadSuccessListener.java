/*
 * Success handler for a Google Fit history read; the result is only written to the log.
 */
package unnamed;

import android.util.Log;

import com.gartaza.seizario2.AnalyticsMain;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.fitness.result.DataReadResponse;

/**
 * Google Fit read of the latest heart-rate entry on the analytics screen: logs how much came back (no view shows it).
 */
public class LatestReadSuccessListener implements OnSuccessListener<DataReadResponse> {
    /**
     * The screen passed in is not kept.
     */
    public LatestReadSuccessListener(AnalyticsMain analyticsMain) {
    }

    @Override
    public void onSuccess(DataReadResponse result) {
        // The logged number counts data sets, not heart-rate points.
        Log.i("AnalyticsMain", "Fit read of the latest heart-rate entry: " + result.getDataSets().size());
    }
}
