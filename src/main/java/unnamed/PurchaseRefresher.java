package unnamed;

import com.android.billingclient.api.Purchase;

public class PurchaseRefresher implements Runnable {
    public final BillingManager billing;
    @Override
    public void run() {
        long time = System.currentTimeMillis();

        Purchase.PurchasesResult purchasesResult = billing.billingClient.queryPurchases("inapp");
        boolean supportsSubscriptions = (billing.billingClient.isFeatureSupported("subscriptions").getResponseCode() == 0);

        // If there are subscriptions supported, add the list on top of inapp products.
        if (supportsSubscriptions) {
            Purchase.PurchasesResult subscriptionResult
                    = billing.billingClient.queryPurchases("subs");

            if (subscriptionResult.getResponseCode() == 0) {
                purchasesResult.getPurchasesList().addAll(
                        subscriptionResult.getPurchasesList());
            }
        } else {
            int resultCode = purchasesResult.getResponseCode();
        }

        // Have we been disposed of in the meantime? If so, or bad result code, then quit
        if (billing.billingClient == null || purchasesResult.getResponseCode() != 0) {
            return;
        }

        billing.purchases.clear();
        billing.onPurchasesUpdated(purchasesResult.getBillingResult(), purchasesResult.getPurchasesList());
    }
    public PurchaseRefresher(BillingManager billing) {
        this.billing = billing;
    }
}
