/*
 * Builds the checkout screen's billing listener: SalesPurchaseListener's ownership tracking, plus
 * setup work that fills the screen's purchase launcher and a fresh list for the subscription
 * query.
 */
package unnamed;

import com.gartaza.seizario2.billing.CheckoutPaymentPoint;

import java.util.ArrayList;

/** CheckoutPaymentPoint's billing helper: once billing is set up, its purchase launcher and plans. */
public class PaymentPointBillingHelper {
    public final CheckoutPaymentPoint activity;
    public final BillingManager.PurchaseListener listener;

    public PaymentPointBillingHelper(CheckoutPaymentPoint activity) {
        this.activity = activity;
        this.listener = new SalesPurchaseListener(activity) {
            @Override
            public void onSetupFinished() {
                activity.purchaseFlow = new ReportNavigator(activity);
                activity.skuDetailsList = new ArrayList<>();
                activity.billingManager.querySkuDetailsAsync("subs", new SubscriptionCatalog(activity).productsOfType("subs"), new SkuRowsListener(activity.skuDetailsList));
            }
        };
    }
}
