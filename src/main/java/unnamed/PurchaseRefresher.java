package unnamed;

public class PurchaseRefresher implements Runnable {
    public final BillingManager billing;
    @Override
    public void run() {
        long time = System.currentTimeMillis();

        Purchase.QueryResult purchasesResult = billing.billingClient.queryPurchases("inapp");
        boolean supportsSubscriptions = (billing.billingClient.isFeatureSupported("subscriptions").responseCode == 0);

        // If there are subscriptions supported, add the list on top of inapp products.
        if (supportsSubscriptions) {
            Purchase.QueryResult subscriptionResult
                    = billing.billingClient.queryPurchases("subs");

            if (subscriptionResult.billingResult.responseCode == 0) {
                purchasesResult.purchases.addAll(
                        subscriptionResult.purchases);
            }
        } else {
            int resultCode = purchasesResult.billingResult.responseCode;
        }

        // Have we been disposed of in the meantime? If so, or bad result code, then quit
        if (billing.billingClient == null || purchasesResult.billingResult.responseCode != 0) {
            return;
        }

        billing.ownedPurchases.clear();
        billing.onPurchasesUpdated(purchasesResult.billingResult, purchasesResult.purchases);
    }
    public PurchaseRefresher(BillingManager billing) {
        this.billing = billing;
    }
}
