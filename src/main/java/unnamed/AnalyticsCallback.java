package unnamed;

import com.gartaza.seizario2.AnalyticsMain;

/**
 * Receives analytics snapshots on success; keeps nothing from its constructor argument.
 */
public class AnalyticsCallback implements SuccessListener<AnalyticsSnapshot> {
    public AnalyticsCallback(AnalyticsMain analyticsMain) {
    }

    @Override
    public void onSuccess(AnalyticsSnapshot snapshot) {
        snapshot.getEntries().size();
    }
}
