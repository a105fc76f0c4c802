/*
 * Lets the user pick between a yearly and a monthly plan card and buy the chosen plan. The yearly
 * card starts highlighted and isMonthlySelected starts false. Each card's click listener records
 * the choice and swaps the two card colors so only the chosen one is green. The complete button
 * maps monthly to product index 1 and yearly to index 2 and starts the purchase through
 * purchaseFlow. Billing objects come from a CheckoutOptionsBillingHelper whose listener feeds
 * BillingManager.
 */
package com.gartaza.seizario2.billing;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.gartaza.seizario2.R;

import java.util.List;

import unnamed.BillingManager;
import unnamed.CheckoutOptionsBillingHelper;
import unnamed.KeyInfo;
import unnamed.ReportNavigator;
import unnamed.StoryItem;

public class CheckoutOptionsActivity extends AppCompatActivity implements KeyInfo {

    public List<StoryItem> skuDetailsList;
    public BillingManager billingManager;
    public CheckoutOptionsBillingHelper billingProvider;
    public ReportNavigator purchaseFlow;

    public FirebaseAnalytics analytics;

    /**
     * False means yearly. It must match the highlighted card, so both card listeners set it
     * together with the colors.
     */
    public Boolean isMonthlySelected;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.checkout_activity);

        this.getSharedPreferences("SeizurePrefsFile", MODE_PRIVATE);
        isMonthlySelected = false;

        // Local views captured by the card listeners below, which recolor both cards on each tap.
        CardView yearlyPricecard = findViewById(R.id.yearly_price_card);
        CardView monthlyPriceCard = findViewById(R.id.monthly_price_card);

        // Highlighting yearly here matches isMonthlySelected starting as false.
        yearlyPricecard.setCardBackgroundColor(getResources().getColor(R.color.colorGreen1));


        billingProvider = new CheckoutOptionsBillingHelper(this);

        billingManager = new BillingManager(this, billingProvider.listener);


        // Purchases are queried here only when the manager already holds response code 0 after
        // construction.
        if (billingManager != null && billingManager.lastResponseCode == 0) {
            billingManager.queryPurchases2();
        }


        findViewById(R.id.monthly_price_card).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        isMonthlySelected = true;
                        yearlyPricecard.setCardBackgroundColor(getResources().getColor(R.color.white));
                        monthlyPriceCard.setCardBackgroundColor(getResources().getColor(R.color.colorGreen1));

                    }
                });

        findViewById(R.id.yearly_price_card).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        isMonthlySelected = false;
                        monthlyPriceCard.setCardBackgroundColor(getResources().getColor(R.color.white));
                        yearlyPricecard.setCardBackgroundColor(getResources().getColor(R.color.colorGreen1));

                    }
                });


        findViewById(R.id.complete_purchase_button).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {

                        int skuDetailListIndex;

                        // Monthly picks index 1 and yearly index 2, so skuDetailsList needs at
                        // least three entries for the default yearly choice. analytics is assigned
                        // later in onCreate, but it is set before any tap can arrive.
                        if (isMonthlySelected) {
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
