/*
 * Only the number of data sources returned reaches the log, under the "AnalyticsMain" tag. The
 * constructor ignores its argument and keeps nothing.
 */
package unnamed;

import android.util.Log;

import com.gartaza.seizario2.AnalyticsMain;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.fitness.data.DataSource;
import java.util.List;

/**
 * Google Fit read of the heart-rate data sources on the analytics screen: logs how much came back (no view shows it).
 */
public class SourcesReadSuccessListener implements OnSuccessListener<List<DataSource>> {
    public SourcesReadSuccessListener(AnalyticsMain analyticsMain) {
    }

    @Override
    public void onSuccess(List<DataSource> result) {
        // An empty list logs 0.
        Log.i("AnalyticsMain", "Fit read of the heart-rate data sources: " + result.size());
    }
}
