/*
 * Hosts the billing flow behind a wait dialog. On create it bumps a persisted create counter,
 * builds a BillingUiState and a BillingManager fed by that state's listener, and on a fresh start
 * shows the dialog. It tells the dialog right away when billing already has a response code. On
 * resume it bumps a resume counter and re-queries purchases; on destroy it ends a ready billing
 * connection. The KeyInfo flags come from the BillingUiState, and saveSub stores the subscription
 * result in the shared preferences.
 */
package com.gartaza.seizario2.billing;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.BillingClient;
import com.gartaza.seizario2.R;

import unnamed.BillingDialogFragment;
import unnamed.BillingManager;
import unnamed.BillingUiState;
import unnamed.KeyInfo;

public class BillingActivity extends FragmentActivity implements KeyInfo {

    public SharedPreferences prefs;
    public SharedPreferences.Editor spe;


    public BillingUiState uiState;
    public BillingManager billingManager;

    public String prefsName = "SeizurePrefsFile";

    // Views that we need to refer to in our code
    public View waitScreen;

    public View mainScreen;

    // Used to show a wait dialog
    public BillingDialogFragment waitDialog;

    public static Context appContext;

    /**
     * True when onCreate found a saved instance state; that case skips the fresh-start block, so a
     * recreated activity does not show a second wait dialog.
     */
    public boolean isRestored = false;

    /**
     * Mirrors of persisted counters, refreshed each time onCreate or onResume runs; being static,
     * they are shared by all instances.
     */
    public static int resumeCount;
    public static int createCount;

    /**
     * Cleared in onDestroy.
     */
    public static boolean isBillingOpen;

    @Override
    public BillingManager getParameters() {
        return billingManager;
    }

    /**
     * These three read uiState, which onCreate creates, so they must not be called before onCreate
     * has run.
     */
    @Override
    public boolean hasIdRequirement() {
        return uiState.idRequirement;
    }

    @Override
    public boolean isEnabled() {
        return uiState.enabled;
    }

    @Override
    public boolean isPrimary() {
        return uiState.primary;
    }


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.billing_layout);
        this.isRestored = false;


        prefs = this.getSharedPreferences(prefsName,0);
        spe = prefs.edit();
        // Read, add one and commit synchronously: a stored 4 becomes 5, and a missing key starts
        // from 0, so the first create writes 1.
        createCount = prefs.getInt("BillingActivityCreateCount", 0);
        createCount++;
        spe.putInt("BillingActivityCreateCount", createCount);
        spe.commit();

        // verify if activity is resuming or just starting

        if (savedInstanceState != null) {
            // restore fragment instance set to the new Activity instance
            waitDialog = (BillingDialogFragment) getSupportFragmentManager().findFragmentByTag("dialog");
            // we check in later that waitDialog != null
            isRestored = true;

        }

        // uiState must exist before the manager, since its listener is passed to the
        // BillingManager constructor.
        uiState = new BillingUiState(this);
        billingManager = new BillingManager(this, uiState.listener);

        waitScreen = findViewById(R.id.screen_wait);
        mainScreen = findViewById(R.id.screen_main);

        if (!isRestored) {
            if (waitDialog == null) {
                waitDialog = new BillingDialogFragment();
            }
            if (waitDialog != null) {
                waitDialog.isVisible();
            }
            // A fragment that was just created and not yet shown reports isVisible false, so a
            // fresh start reaches the else branch and shows it.
            if (waitDialog != null && waitDialog.isVisible()) {

            }
            else {
                // Shown under the tag "dialog", the same tag used to find it again after the
                // activity is recreated.
                waitDialog.show(getSupportFragmentManager(), "dialog");
                String waitForBilling = "it got here and this is the mbillingmanager: " + billingManager +
                        " this is the reponse code: " + billingManager.lastResponseCode;


                // If billing has already reported a response code of 0 or more, the dialog is told
                // at once. Otherwise uiState's listener tells it when the setup finishes.
                if (billingManager != null &&  billingManager.lastResponseCode > -1) {
                    String billingProvider = "it got here and this is the mbillingprovider: " + this;
                    waitDialog.onBillingReady(this);
                }

            }

        }

    }
    @Override
    public void onDestroy() {

        // End the billing client connection if it is still ready
        if (billingManager != null) {
            BillingClient billingClient = billingManager.billingClient;
            // Only a ready client is ended. Nulling the field afterwards means later reads of
            // billingClient see null instead of a closed client.
            if (billingClient != null && billingClient.isReady()) {
                billingClient.endConnection();
                billingManager.billingClient = null;
            }
        }
        isBillingOpen = false;
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {

        super.onResume();

        prefs = this.getSharedPreferences(prefsName,0);
        spe = prefs.edit();
        // Same read-increment-commit pattern as the create counter, under its own key.
        resumeCount = prefs.getInt("BillingActivityResumeCount", 0);
        resumeCount++;
        spe.putInt("BillingActivityResumeCount", resumeCount);
        spe.commit();

        // Purchases are re-queried on every resume while the manager's last response code is 0.
        if (billingManager != null && billingManager.lastResponseCode == 0) {
            billingManager.queryPurchases2();
        }


    }
    /**
     * Passing true writes both SeizureSwitch and Subscribed as true. Passing false only writes
     * Subscribed as false and leaves SeizureSwitch as it was.
     */
    public void saveSub(boolean subState) {
        SharedPreferences pref = getSharedPreferences("SeizurePrefsFile", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        if (subState) {
            editor.putBoolean("SeizureSwitch", true);
            editor.commit();
        }
        editor.putBoolean("Subscribed",subState);
        editor.commit();
    }
}
