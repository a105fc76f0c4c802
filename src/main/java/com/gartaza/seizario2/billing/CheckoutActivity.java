/*
 * Shows a one-button checkout screen and starts a purchase for one listed product on tap. It
 * builds its billing objects from a BillingManager2 helper and strikes through the old monthly
 * price. The product index comes from isFirstPlanSelected, which onCreate sets true. A second
 * button opens CheckoutOptionsActivity for the other plan choices.
 */
package com.gartaza.seizario2.billing;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.gartaza.seizario2.R;

import java.util.List;

import unnamed.BillingManager;
import unnamed.BillingManager2;
import unnamed.KeyInfo;
import unnamed.ReportNavigator;
import unnamed.StoryItem;

public class CheckoutActivity extends AppCompatActivity implements KeyInfo {

    public List<StoryItem> skuDetailsList;
    public BillingManager billingManager;
    public BillingManager2 billingProvider;
    public ReportNavigator purchaseFlow;
    public Boolean isFirstPlanSelected;
    /**
     * Static and set to this at the end of onCreate; the more-options listener builds its intent
     * from it.
     */
    public static Context appContext;

    public FirebaseAnalytics analytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        setContentView(R.layout.checkout_activity_payment_1);

        this.getSharedPreferences("SeizurePrefsFile", MODE_PRIVATE);

        isFirstPlanSelected = true;

        billingProvider = new BillingManager2(this);

        // The helper comes first because its setupListener is passed to BillingManager.
        billingManager = new BillingManager(this, billingProvider.setupListener);


        // Queried here only if the manager already holds response code 0 after construction.
        if (billingManager != null && billingManager.lastResponseCode == 0) {
            billingManager.queryPurchases2();
        }


        TextView crossedOutPrice = findViewById(R.id.monthly_strikthrough_price);
        crossedOutPrice.setPaintFlags(crossedOutPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);




        findViewById(R.id.yearly_subscription_complete).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {

                        int skuDetailListIndex;



                        // With isFirstPlanSelected true, as onCreate leaves it, the index is 1;
                        // false picks 2, which needs skuDetailsList to hold at least three
                        // entries. analytics is assigned later in onCreate but is set before any
                        // tap arrives.
                        if (isFirstPlanSelected) {
                            Bundle params = new Bundle();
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

        findViewById(R.id.more_options_payment).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        // appContext is assigned after this listener is registered but before
                        // onCreate returns, so it is set when a tap arrives. Being static, it
                        // points at the newest instance.
                        Intent more_options = new Intent(appContext, CheckoutOptionsActivity.class);
                        startActivity(more_options);
                    }
                });

        analytics = FirebaseAnalytics.getInstance(this);
        appContext = this;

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
