/*
 * Checks whether the user already owns premium when the home screen starts. The constructor gives
 * itself to a new BillingManager, which reports back through the two callbacks below.
 */
package unnamed;

import android.content.Context;

import com.android.billingclient.api.Purchase;
import com.gartaza.seizario2.HomeActivity;

import java.util.List;

/**
 * Home's purchase check: connects to Play Billing through a BillingManager, which queries the
 * purchases once set up and keeps only those whose signature verifies. When one of them is a
 * completed purchase of the monthly or yearly subscription or of the app pass, home saves the
 * subscription and shows the premium look. Nothing else changes the saved state here.
 */
public class PurchaseStatusChecker implements BillingManager.PurchaseListener {
    public final HomeActivity home;
    public final Context context;
    public final BillingManager billingManager;

    public PurchaseStatusChecker(HomeActivity home, Context context) {
        this.home = home;
        this.context = context;
        this.billingManager = new BillingManager(home, this);
    }

    @Override
    public void onSetupFinished() {
        // BillingManager queries the purchases itself right after this.
    }

    @Override
    public void onPurchasesChanged(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            // Pending or other unfinished purchases are skipped, so premium follows only from
            // completed ones.
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                continue;
            }
            for (String sku : purchase.getSkus()) {
                // One matching product is enough; the return ends both loops, so saveSub and
                // subVisuals run at most once per call.
                if (sku.equals("monthly_subscription") || sku.equals("yearly_subscription") || sku.equals("app_pass")) {
                    home.saveSub(true);
                    home.subVisuals();
                    return;
                }
            }
        }
    }
}
