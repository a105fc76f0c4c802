/*
 * Adds queried subscription products to the checkout activity's list, preceded by a Subscriptions
 * header item.
 */
package unnamed;

import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.gartaza.seizario2.billing.CheckoutActivity;

import java.util.List;

public class SkuDetailsListener implements SkuDetailsResponseListener {
    public final CheckoutActivity checkoutActivity;

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        // Any nonzero response code is treated as failure, since 0 is the billing library's OK
        // code.
        if (billingResult.getResponseCode() != 0) {
            Log.w("TAG", "Unsuccessful query for type: subs. Error code: " + billingResult);
        } else if (skuDetailsList != null && skuDetailsList.size() > 0) {
            this.checkoutActivity.skuDetailsList.add(new StoryItem("Subscriptions"));
            for (SkuDetails skuDetails : skuDetailsList) {
                skuDetails.getSku();
                new StringBuilder("Adding sku: ").append(skuDetails).toString();
                // Each product is wrapped together with the values 1 and "subs".
                this.checkoutActivity.skuDetailsList.add(new StoryItem(skuDetails,1,"subs"));
            }
            this.checkoutActivity.skuDetailsList.size();
        }
    }

    public SkuDetailsListener(CheckoutActivity checkoutActivity2) {
        checkoutActivity = checkoutActivity2;

    }
}
