/*
 * Shows a payment screen built on a PaymentPointBillingHelper. Tapping the yearly subscription
 * button logs an analytics event and starts a purchase for one listed product. The product index
 * comes from isFirstPlanSelected, which onCreate sets true.
 */
package com.gartaza.seizario2.billing;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.gartaza.seizario2.R;

import java.util.List;

import unnamed.BillingManager;
import unnamed.KeyInfo;
import unnamed.PaymentPointBillingHelper;
import unnamed.ReportNavigator;
import unnamed.StoryItem;

public class CheckoutPaymentPoint extends AppCompatActivity implements KeyInfo {

    public List<StoryItem> skuDetailsList;
    public BillingManager billingManager;
    public PaymentPointBillingHelper billingProvider;
    public ReportNavigator purchaseFlow;
    public Boolean isFirstPlanSelected;

    public FirebaseAnalytics analytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.checkout_activity_payment_1);

        this.getSharedPreferences("SeizurePrefsFile", MODE_PRIVATE);
        isFirstPlanSelected = true;

        // Built first because its listener is what BillingManager is given.
        billingProvider = new PaymentPointBillingHelper(this);

        billingManager = new BillingManager(this, billingProvider.listener);


        // Queried at once only when the manager already holds response code 0 after construction.
        if (billingManager != null && billingManager.lastResponseCode == 0) {
            billingManager.queryPurchases2();
        }




        findViewById(R.id.yearly_subscription_complete).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {

                        int skuDetailListIndex;

                        // True, as onCreate leaves it, picks index 1, and false picks 2. The list
                        // must hold enough entries for the picked index, and skuDetailsList and
                        // purchaseFlow must be set by the time of the tap.
                        if (isFirstPlanSelected) {
                            Bundle params = new Bundle();
                            // analytics is assigned after this listener is registered, but taps
                            // only arrive once onCreate returns.
                            analytics.logEvent("analytics_sales_page_buy_click", params);
                            skuDetailsList.size();
                            skuDetailsList.size();
                            skuDetailListIndex = 1;
                        }
                        else {

                            Bundle params = new Bundle();
                            analytics.logEvent("analytics_sales_page_buy_click", params);
                            skuDetailsList.size();
                            skuDetailListIndex = 2;


                        }
                        String skuid = skuDetailsList.get(skuDetailListIndex).sku;
                        purchaseFlow.startPurchase(skuDetailsList.get(skuDetailListIndex));

                    }
                });

        analytics = FirebaseAnalytics.getInstance(this);

        BottomNavigationView bottomNavigation = findViewById(R.id.nav_view);



    }

    @Override
    public BillingManager getParameters() {
        return billingManager;
    }



    @Override
    public boolean hasIdRequirement() {
        return false;
    }


    @Override
    public boolean isEnabled() {
        return false;
    }


    @Override
    public boolean isPrimary() {
        return false;
    }

}
