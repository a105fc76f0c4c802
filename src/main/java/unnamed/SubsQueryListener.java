/*
 * Handles the result of a subscription SKU query for CheckoutOptionsActivity. On a non-zero
 * response code it logs a warning. On success with a non-empty list it appends a Subscriptions
 * header item to the activity's skuDetailsList, followed by one StoryItem per SKU tagged with 1
 * and "subs".
 */
package unnamed;

import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.gartaza.seizario2.billing.CheckoutOptionsActivity;

import java.util.List;

public class SubsQueryListener implements SkuDetailsResponseListener {

    public final CheckoutOptionsActivity activity;

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        // Process the result.
        if (billingResult.getResponseCode() != 0) {
            Log.w("TAG", "Unsuccessful query for type: subs. Error code: " + billingResult);
        } else if (skuDetailsList != null && skuDetailsList.size() > 0) {

            // The header is added only when at least one SKU came back, so an empty or null list
            // leaves the activity's list unchanged.
            activity.skuDetailsList.add(new StoryItem("Subscriptions"));


            for (SkuDetails skuDetails : skuDetailsList) {
                // Subscriptions.
                skuDetails.getSku();
                String message = "Adding sku: " + skuDetails;
                // Items are appended in the order the billing library returned them, after any
                // entries already in the list.
                activity.skuDetailsList.add(new StoryItem(skuDetails, 1, "subs"));
            }

            int numStories = activity.skuDetailsList.size();

        }
    }
    public SubsQueryListener(CheckoutOptionsActivity activity) {
        this.activity = activity;
    }
}
