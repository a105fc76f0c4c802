/*
 * Works like BillingHelper, but for CheckoutOptionsActivity. After setup the activity gets a
 * ReportNavigator as purchaseFlow and an empty skuDetailsList, and a subscription query starts
 * whose results go to SubsQueryListener.
 */
package unnamed;

import com.gartaza.seizario2.billing.CheckoutOptionsActivity;

import java.util.ArrayList;

/** CheckoutOptionsActivity's billing helper: once billing is set up, its purchase launcher and plans. */
public class CheckoutOptionsBillingHelper {
    public final CheckoutOptionsActivity activity;
    public final BillingManager.PurchaseListener listener;

    public CheckoutOptionsBillingHelper(CheckoutOptionsActivity activity) {
        this.activity = activity;
        this.listener = new SalesPurchaseListener(activity) {
            @Override
            public void onSetupFinished() {
                activity.purchaseFlow = new ReportNavigator(activity);
                // The list is replaced before the query starts, so the results land in a fresh
                // list.
                activity.skuDetailsList = new ArrayList<>();
                activity.billingManager.querySkuDetailsAsync("subs", new SubscriptionCatalog(activity).productsOfType("subs"), new SubsQueryListener(activity));
            }
        };
    }
}
