package unnamed;

import com.gartaza.seizario2.billing.CheckoutActivity;

import java.util.ArrayList;
import java.util.List;

public class BillingManager2 {

    public class SetupListener implements BillingManager.PurchaseListener {
        @Override
        public void onSetupFinished() {
            // Wire the SKU list UI to the activity and query the subscription details
            SkusAdapter adapter = new SkusAdapter();
            UiManager uiManager = new UiManager(adapter, activity);
            adapter.uiManager = uiManager;
            activity.uiManager = uiManager;
            List<String> skus = uiManager.delegates.getSkuList("subs");
            activity.skuDetailsList = new ArrayList<>();
            activity.billingManager.querySkuDetailsAsync("subs", skus, new SkuDetailsCallback(activity));
        }

        @Override
        public void onPurchasesChanged(List<Purchase> purchases) {
            monthlySubscribed = false;
            for (Purchase purchase: purchases) {
                switch(purchase.getSku()){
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

    public final SetupListener setupListener = new SetupListener();

    public BillingManager2(CheckoutActivity context) {
        activity = context;
    }
}
