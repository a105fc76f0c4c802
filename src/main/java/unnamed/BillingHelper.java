/*
 * Builds the purchase listener that FallSalesPageActivity gives to its billing manager. When setup
 * finishes, the activity gets a ReportNavigator and a fresh products list, and an asynchronous
 * subscription query starts whose SkuRowsListener fills that same list.
 */
package unnamed;

import com.gartaza.seizario2.billing.FallSalesPageActivity;

import java.util.ArrayList;

/** FallSalesPageActivity's billing helper: once billing is set up, its purchase launcher and products. */
public class BillingHelper {
    public final FallSalesPageActivity activity;
    public final BillingManager.PurchaseListener listener;

    public BillingHelper(FallSalesPageActivity activity) {
        this.activity = activity;
        this.listener = new SalesPurchaseListener(activity) {
            @Override
            public void onSetupFinished() {
                activity.purchaseHandler = new ReportNavigator(activity);
                activity.products = new ArrayList<>();
                activity.billingManager.querySkuDetailsAsync("subs", new SubscriptionCatalog(activity).productsOfType("subs"), new SkuRowsListener(activity.products));
            }
        };
    }
}
