/*
 * Shows a sale page with a struck-through old price and a trial button. On creation it builds the
 * billing helper and then the manager. It queries existing purchases only when the manager's last
 * response code is 0. The button logs an analytics event and hands a product to purchaseHandler.
 * The KeyInfo methods return the same billingManager and report false for each flag.
 */
package com.gartaza.seizario2.billing;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.gartaza.seizario2.R;

import java.util.List;

import unnamed.BillingHelper;
import unnamed.BillingManager;
import unnamed.KeyInfo;
import unnamed.ReportNavigator;
import unnamed.StoryItem;

public class FallSalesPageActivity extends AppCompatActivity implements KeyInfo {
    public FirebaseAnalytics  mFirebaseAnalytics;
    public BillingHelper billingHelper;
    public BillingManager billingManager;
    public List<StoryItem> products;
    public ReportNavigator purchaseHandler;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain strikethrough_price and start_free_trial_button, because both
        // are looked up below without a null check.
        setContentView(R.layout.comparison_list_sell_page);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        billingHelper = new BillingHelper(this);
        // The manager reports to the helper's listener, so the helper has to be created first.
        billingManager = new BillingManager(this, billingHelper.listener);
        // Query purchases once the billing setup reported response code 0
        if (billingManager != null && billingManager.lastResponseCode == 0) {
            billingManager.queryPurchases2();
        }

        TextView strikethroughPrice = findViewById(R.id.strikethrough_price);
        // OR-ing in STRIKE_THRU_TEXT_FLAG adds the strike-through line while keeping whatever
        // paint flags the view already had.
        strikethroughPrice.setPaintFlags(strikethroughPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        findViewById(R.id.start_free_trial_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                mFirebaseAnalytics.logEvent("fall_sales_page_buy_click", bundle);
                // Buys the entry at index 1, which is the second item, so products must hold at
                // least two entries when the button is tapped.
                purchaseHandler.purchase(products.get(1));
            }
        });


    }


    @Override
    public BillingManager getParameters() {
        // Returns the manager created in onCreate; before onCreate runs, the field is still null.
        return billingManager;
    }

    /**
     * The three flag methods below each return a fixed false, whatever the billing state.
     */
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
