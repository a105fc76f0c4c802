/*
 * Appends to the caller's list and never clears it, so each answer adds rows after any that are
 * already there. Each product row gets row type 1 and billing type "subs". The header row uses
 * StoryItem's header-only constructor.
 */
package unnamed;

import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

/**
 * Fills a screen's product rows from Play's answer: a "Subscriptions" header row, then one row
 * per subscription, in the order Play returns them (SkuDetailsListener's pattern, for the screens
 * that hold their rows in a plain list).
 */
public class SkuRowsListener implements SkuDetailsResponseListener {
    public final List<StoryItem> rows;

    public SkuRowsListener(List<StoryItem> rows) {
        this.rows = rows;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        // Response code 0 is the billing library's OK. Any other code is only logged and leaves
        // the rows unchanged.
        if (billingResult.getResponseCode() != 0) {
            Log.w("TAG", "Unsuccessful query for type: subs. Error code: " + billingResult);
        } else if (skuDetailsList != null && skuDetailsList.size() > 0) {
            rows.add(new StoryItem("Subscriptions"));
            for (SkuDetails skuDetails : skuDetailsList) {
                rows.add(new StoryItem(skuDetails, 1, "subs"));
            }
        }
    }
}
