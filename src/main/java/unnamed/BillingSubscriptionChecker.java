/*
 * Tracks which purchases the billing manager reports and prepares the billing activity once
 * billing connects. BillingSetupListener is the callback object: onSetupFinished gives the
 * activity a ReportNavigator and asks for details of the products of type subs, and
 * onPurchasesChanged maps each purchase's first SKU onto the three flags. For app_pass it also
 * opens PostPurchaseActivity, but only while HomeActivity reports a started purchase flow.
 */
package unnamed;

import android.content.Intent;

import com.android.billingclient.api.Purchase;
import com.gartaza.seizario2.HomeActivity;
import com.gartaza.seizario2.PostPurchaseActivity;
import com.gartaza.seizario2.billing.AnalyticsSalesPageActivity;

import java.util.ArrayList;
import java.util.List;

public class BillingSubscriptionChecker {

    public boolean yearlySubscribed;
    public boolean monthlySubscribed;
    public boolean appPurchased;
    public AnalyticsSalesPageActivity activity;
    public final BillingSetupListener listener;

    public BillingSubscriptionChecker(AnalyticsSalesPageActivity pActivity) {
        this.listener = new BillingSetupListener();
        activity = pActivity;

    }

    public class BillingSetupListener implements BillingManager.PurchaseListener {

        @Override
        public void onPurchasesChanged(List<Purchase> purchases) {

            // Only monthlySubscribed is cleared before the loop; yearlySubscribed and appPurchased
            // keep a true value from an earlier call even if the new list lacks them.
            monthlySubscribed = false;


            for (Purchase purchase : purchases) {

                // Only the first SKU of each purchase is read; any other SKU leaves every flag
                // unchanged.
                switch (purchase.getSkus().get(0)) {
                    case "app_pass":
                        if (HomeActivity.purchaseFlowStarted) {
                            AnalyticsHelper.setUserProperties(new String[]{"Subscribed"}, new String[]{"Not Subscribed"});

                            Intent myIntent = new Intent(activity.getApplicationContext(), PostPurchaseActivity.class);
                            activity.startActivity(myIntent);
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


        @Override
        public void onSetupFinished() {
            // give the activity its purchase launcher and query the subscription details
            String message = "it got here from the setup this is the mbillingprovider: " + activity;
            activity.purchaseFlow = new ReportNavigator(activity);
            List<String> skuList = new SubscriptionCatalog(activity).productsOfType("subs");
            // A fresh list is created, and the activity holds the same object that SkuRowsListener
            // receives for the query.
            activity.skuDetailsList = new ArrayList<>();
            ((ArrayList) skuList).size();
            activity.billingManager.querySkuDetailsAsync("subs", skuList, new SkuRowsListener(activity.skuDetailsList));

        }

    }


}
