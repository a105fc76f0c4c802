package unnamed;

import android.util.Log;

import com.gartaza.seizario2.billing.CheckoutOptionsActivity;

import java.util.List;

public class SubsQueryListener implements SkuDetailsListener {

    public final CheckoutOptionsActivity activity;

    @Override
    public void onQueryResult(BillingResponse billingResult, List<SkuInfo> skuDetailsList) {
        // Process the result.
        if (billingResult.code != 0) {
            Log.w("TAG", "Unsuccessful query for type: subs. Error code: " + billingResult);
        } else if (skuDetailsList != null && skuDetailsList.size() > 0) {

            activity.skuDetailsList.add(new StoryItem("Subscriptions"));


            for (SkuInfo skuDetails : skuDetailsList) {
                // Subscriptions.
                skuDetails.getSku();
                String message = "Adding sku: " + skuDetails;
                activity.skuDetailsList.add(new StoryItem(skuDetails, 1, "subs"));
            }

            int numStories = activity.skuDetailsList.size();

        }
    }
    public SubsQueryListener(CheckoutOptionsActivity activity) {
        this.activity = activity;
    }
}
