package unnamed;

import com.gartaza.seizario2.AnalyticsMain;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Receives the latest detailed Fit read on success; keeps nothing from its constructor argument.
 */
public class AnalyticsCallback implements OnSuccessListener<DataReadResponse> {
    public AnalyticsCallback(AnalyticsMain analyticsMain) {
    }

    @Override
    public void onSuccess(DataReadResponse snapshot) {
        snapshot.getDataSets().size();
    }
}
