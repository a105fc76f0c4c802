/*
 * BillingActivity registers the listener field with its billing manager. The listener writes the
 * three owned flags here and calls back into the activity. The flags are rebuilt from scratch on
 * every purchases update, so a purchase that is no longer listed clears its flag.
 */
package unnamed;

import com.android.billingclient.api.Purchase;
import com.gartaza.seizario2.HomeActivity;
import com.gartaza.seizario2.billing.BillingActivity;

import java.util.List;

/**
 * BillingActivity's billing state. When billing is set up the wait dialog is told, so it can list
 * the products; when the purchases change, the owned flags are refreshed (primary: the app pass,
 * enabled: the monthly subscription, idRequirement: the yearly one) and a completed purchase of
 * any of them is saved as subscribed.
 */
public class BillingUiState {
    public final BillingActivity activity;
    public boolean idRequirement;
    public boolean enabled;
    public boolean primary;

    public final BillingManager.PurchaseListener listener = new BillingManager.PurchaseListener() {
        @Override
        public void onSetupFinished() {
            // When no wait dialog exists, nothing is told here.
            if (activity.waitDialog != null) {
                activity.waitDialog.onBillingReady(activity);
            }
        }

        @Override
        public void onPurchasesChanged(List<Purchase> purchases) {
            idRequirement = false;
            enabled = false;
            primary = false;
            for (Purchase purchase : purchases) {
                // Pending purchases, and any state other than purchased, set no flag and do not
                // mark the user subscribed.
                if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                    continue;
                }
                for (String sku : purchase.getSkus()) {
                    // The |= lets one purchase with several skus, or several purchases, each set a
                    // flag without clearing one set before.
                    primary |= sku.equals("app_pass");
                    enabled |= sku.equals("monthly_subscription");
                    idRequirement |= sku.equals("yearly_subscription");
                }
            }
            // Subscribed is only ever set to true here; it is left unchanged when all three flags
            // are false.
            if (primary || enabled || idRequirement) {
                HomeActivity.subscribed = true;
                activity.saveSub(true);
            }
        }
    };

    public BillingUiState(BillingActivity activity) {
        this.activity = activity;
    }
}
