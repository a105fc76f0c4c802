package unnamed;

import android.content.Intent;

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

            monthlySubscribed = false;


            for (Purchase purchase : purchases) {

                switch (purchase.getSku()) {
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
            // create the billing provider for the activity and query the subscription details
            String message = "it got here from the setup this is the mbillingprovider: " + activity;
            BillingDelegate delegate = new BillingDelegate();
            BillingProvider provider = new BillingProvider(delegate, activity);
            delegate.provider = provider;
            activity.billingProvider = provider;
            List<String> skuList = provider.skuSource.getSkuIds("subs");
            activity.skuDetailsList = new ArrayList<>();
            ((ArrayList) skuList).size();
            activity.billingManager.querySkuDetailsAsync("subs", skuList, new SkuDetailsCallback(activity));

        }

    }


}
