/*
 * Tracks which products a CheckoutActivity's user owns and supplies the billing callbacks for it.
 * When setup finishes, the listener gives the activity a ReportNavigator as its purchase launcher,
 * resets its SKU details list and starts an asynchronous "subs" query. When purchases change, the
 * listener reads each purchase's first SKU and sets the matching flag. The listener and the flags
 * share the activity reference held here.
 */
package unnamed;

import com.android.billingclient.api.Purchase;
import com.gartaza.seizario2.billing.CheckoutActivity;

import java.util.ArrayList;
import java.util.List;

public class BillingManager2 {

    public class SetupListener implements BillingManager.PurchaseListener {
        @Override
        public void onSetupFinished() {
            // Give the activity its purchase launcher and query the subscription details
            activity.purchaseFlow = new ReportNavigator(activity);
            // Only product IDs that SubscriptionCatalog lists under the "subs" type are queried.
            List<String> skus = new SubscriptionCatalog(activity).productsOfType("subs");
            // A fresh empty list is assigned before the query starts, so details from an earlier
            // setup are not kept.
            activity.skuDetailsList = new ArrayList<>();
            activity.billingManager.querySkuDetailsAsync("subs", skus, new SkuDetailsListener(activity));
        }

        @Override
        public void onPurchasesChanged(List<Purchase> purchases) {
            monthlySubscribed = false;
            for (Purchase purchase: purchases) {
                // Only the first SKU of each purchase is read, and SKUs matching no case leave
                // every flag unchanged.
                switch(purchase.getSkus().get(0)){
                    case "monthly_subscription":
                        monthlySubscribed = true;
                        break;
                    case "yearly_subscription":
                        yearlySubscribed = true;
                        break;
                    case "app_pass":
                        appPurchased = true;
                        break;
                }
            }
        }
    }
    public boolean  monthlySubscribed;
    public boolean yearlySubscribed;
    public boolean appPurchased;
    public CheckoutActivity activity;

    /**
     * As an inner-class instance, it writes this manager's flags and reads its activity field.
     */
    public final SetupListener setupListener = new SetupListener();

    public BillingManager2(CheckoutActivity context) {
        activity = context;
    }
}
