/*
 * Keeps three public ownership flags updated from each purchases list billing reports, and leaves
 * onSetupFinished abstract for each screen's own setup.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.android.billingclient.api.Purchase;
import com.gartaza.seizario2.HomeActivity;
import com.gartaza.seizario2.PostPurchaseActivity;

import java.util.List;

/**
 * The purchase side of a sales or checkout screen's billing helper (BillingSubscriptionChecker's
 * listener, shared): notes which products the user owns, and opens the thank-you screen when the
 * app pass turns up after this app opened a purchase screen. Each screen's helper supplies
 * onSetupFinished.
 */
public abstract class SalesPurchaseListener implements BillingManager.PurchaseListener {
    public final Activity screen;
    /**
     * Read by the screens that own this listener to decide what to offer.
     */
    public boolean monthlySubscribed;
    public boolean yearlySubscribed;
    public boolean appPurchased;

    public SalesPurchaseListener(Activity activity) {
        this.screen = activity;
    }

    @Override
    public void onPurchasesChanged(List<Purchase> purchases) {
        // Only the monthly flag is cleared per call; yearlySubscribed and appPurchased, once set,
        // stay true for this object's life.
        monthlySubscribed = false;
        for (Purchase purchase : purchases) {
            // Only each purchase's first product id decides the case, and ids other than these
            // three are ignored.
            switch (purchase.getSkus().get(0)) {
                case "app_pass":
                    // The thank-you screen opens only while HomeActivity.purchaseFlowStarted is
                    // set, so an app pass that was already owned when billing loads only sets the
                    // flag.
                    if (HomeActivity.purchaseFlowStarted) {
                        AnalyticsHelper.setUserProperties(new String[]{"Subscribed"}, new String[]{"Not Subscribed"});
                        screen.startActivity(new Intent(screen.getApplicationContext(), PostPurchaseActivity.class));
                    }
                    appPurchased = true;
                    break;
                case "monthly_subscription":
                    monthlySubscribed = true;
                    break;
                case "yearly_subscription":
                    yearlySubscribed = true;
                    break;
            }
        }
    }
}
