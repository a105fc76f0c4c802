/*
 * Handles the result of a subscription SKU query for a WeeklyReport. It logs a warning for a
 * non-zero response code and ignores a null or empty list. Otherwise it appends a "Subscriptions"
 * header item and one StoryItem per SKU to report.reportItems.
 */
package unnamed;

import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.gartaza.seizario2.WeeklyReport;

import java.util.Iterator;
import java.util.List;

public class SubscriptionQueryListener implements SkuDetailsResponseListener {
    public final WeeklyReport report;

    public SubscriptionQueryListener(WeeklyReport weeklyReport) {
        this.report = weeklyReport;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> list) {
        if (result.getResponseCode() != 0) {
            Log.w("TAG", "Unsuccessful query for type: subs. Error code: " + result);
        } else if (list == null || list.size() <= 0) {
        } else {
            // Each addition is skipped while the list size is exactly 2. Starting from empty, the
            // header makes the size 1, the first SKU makes it 2, and any later SKUs are dropped.
            if (this.report.reportItems.size() != 2) {
                this.report.reportItems.add(new StoryItem("Subscriptions"));
            }
            Iterator<SkuDetails> it = list.iterator();
            while (it.hasNext()) {
                SkuDetails sku = it.next();
                sku.getSku();
                String message = "Adding sku: " + sku;
                if (this.report.reportItems.size() != 2) {
                    this.report.reportItems.add(new StoryItem(sku, 1, "subs"));
                }
            }
            this.report.reportItems.size();
        }
    }
}
