/*
 * Drives each paid screen through its own BillingManager. runSetup checks that the real client
 * failed, swaps in RecordingClient and answers its recorded connection with OK, so the queued
 * setup step runs. handProducts answers the single subs query with two SkuDetails. A buy click
 * then reaches launchBillingFlow, and assertLaunchedUnpaid checks the SKU, the refused launch and
 * that the user is still unpaid. The order runSetup, handProducts, click is required, since the
 * recorded listeners are read by index 0.
 */
package com.gartaza.seizario2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PriceChangeConfirmationListener;
import com.android.billingclient.api.PriceChangeFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.gartaza.seizario2.billing.AnalyticsSalesPageActivity;
import com.gartaza.seizario2.billing.BillingActivity;
import com.gartaza.seizario2.billing.CheckoutActivity;
import com.gartaza.seizario2.billing.CheckoutOptionsActivity;
import com.gartaza.seizario2.billing.CheckoutPaymentPoint;
import com.gartaza.seizario2.billing.FallSalesPageActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import unnamed.BillingManager;
import unnamed.SignatureVerifier;

/**
 * The sales pages, the checkout screens, the billing screen and the purchase check, each
 * reached from the app's start by an unpaid user who is not an early user. The real Play Billing
 * client answers BILLING_UNAVAILABLE under Robolectric; to let products reach a screen, the test
 * puts {@link RecordingClient} where the app keeps its client, runs the app's setup step and hands
 * the screen's own listener SkuDetails made from JSON, as Play does. The purchase itself goes on to
 * the real, unconnected client, so nothing is bought.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    private SharedPreferences prefs;

    @Before
    public void unpaidUser() {
        prefs = AppFlow.app().getSharedPreferences("SeizurePrefsFile", 0);
        prefs.edit().putBoolean("earlyUser", false).commit();
        HomeActivity.subscribed = false;
        HomeActivity.freePremium = false;
        // This starts false, so the check in assertLaunchedUnpaid that it became true shows this
        // test's click set it.
        HomeActivity.purchaseFlowStarted = false;
        BillingActivity.isBillingOpen = false;
    }

    @After
    public void staticDefaults() {
        // The static earlyUser goes back to true after each test; purchaseFlowStarted is cleared
        // again because the buy clicks leave it set.
        HomeActivity.earlyUser = true;
        HomeActivity.purchaseFlowStarted = false;
    }

    // ---- sales pages, checkout and billing screen ----

    @Test
    public void dataTabOpensAnalyticsSalesPageWhoseBuyButtonLaunchesTheFirstProduct() {
        HomeActivity home = (HomeActivity) AppFlow.start(true);
        ((BottomNavigationView) home.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_data);
        // The unpaid tab selection starts the sales page for a result with request code 9999,
        // which openedForResult checks before building the page.
        AnalyticsSalesPageActivity page = (AnalyticsSalesPageActivity) openedForResult(home, 9999);

        // Each screen has its own BillingManager and listener, so setup runs on this page's pair.
        RecordingClient play = runSetup(page.billingManager, page.billingProvider.listener);
        handProducts(play);
        AppFlow.click(page, R.id.start_free_trial_button);
        // The buy button launches the first of the two products handed over, monthly_subscription.
        assertLaunchedUnpaid(play, "monthly_subscription");
    }

    @Test
    public void fallSwitchOpensFallSalesPageWhoseBuyButtonLaunchesTheFirstProduct() {
        HomeActivity home = (HomeActivity) AppFlow.start(true);
        SwitchCompat fall = home.findViewById(R.id.fall_switch);
        // For an unpaid user the switch turns itself back off at once, and the fall sales page is
        // started instead.
        fall.setChecked(true);
        assertFalse(fall.isChecked());
        FallSalesPageActivity page = (FallSalesPageActivity) openedForResult(home, 9999);

        RecordingClient play = runSetup(page.billingManager, page.billingHelper.listener);
        handProducts(play);
        AppFlow.click(page, R.id.start_free_trial_button);
        assertLaunchedUnpaid(play, "monthly_subscription");
        // The FallSwitch pref stays off after the refused purchase.
        assertFalse(prefs.getBoolean("FallSwitch", false));
    }

    /** Nothing in the app starts CheckoutActivity, so it is opened by its intent; Options from its "more options". */
    @Test
    public void checkoutBuysFirstPlanAndItsOptionsBuyMonthlyOrYearly() {
        AppFlow.start(true);
        CheckoutActivity checkout = (CheckoutActivity) AppFlow.open(new Intent(AppFlow.app(), CheckoutActivity.class));
        // On this screen the listener field is setupListener rather than listener.
        RecordingClient play = runSetup(checkout.billingManager, checkout.billingProvider.setupListener);
        handProducts(play);
        // This button launches the first product handed over, monthly_subscription.
        AppFlow.click(checkout, R.id.yearly_subscription_complete);
        assertLaunchedUnpaid(play, "monthly_subscription");

        AppFlow.click(checkout, R.id.more_options_payment);
        CheckoutOptionsActivity options = (CheckoutOptionsActivity) AppFlow.follow(checkout);
        // The options screen has its own manager, so a second RecordingClient is swapped in and
        // answered.
        RecordingClient play2 = runSetup(options.billingManager, options.billingProvider.listener);
        handProducts(play2);
        AppFlow.click(options, R.id.complete_purchase_button);
        // With no card picked, completing the purchase launches yearly_subscription; clicking the
        // monthly card switches the choice to monthly.
        assertLaunchedUnpaid(play2, "yearly_subscription");
        AppFlow.click(options, R.id.monthly_price_card);
        AppFlow.click(options, R.id.complete_purchase_button);
        assertLaunchedUnpaid(play2, "monthly_subscription");
    }

    /** Nothing in the app starts CheckoutPaymentPoint, so it is opened by its intent. */
    @Test
    public void paymentPointBuysTheFirstPlan() {
        AppFlow.start(true);
        CheckoutPaymentPoint point = (CheckoutPaymentPoint) AppFlow.open(new Intent(AppFlow.app(), CheckoutPaymentPoint.class));
        RecordingClient play = runSetup(point.billingManager, point.billingProvider.listener);
        handProducts(play);
        AppFlow.click(point, R.id.yearly_subscription_complete);
        assertLaunchedUnpaid(play, "monthly_subscription");
    }

    /** A second emergency contact in onboarding is premium: it opens the billing screen and its dialog. */
    @Test
    public void secondOnboardingContactOpensBillingScreenWhoseDialogListsAndBuysProducts() {
        // Both prefs are written before the start; with them, the safety card on home opens
        // EmergencyContactsOnboarding, as asserted below.
        prefs.edit().putBoolean("ProgressWheel", true).putBoolean("safetyOnboarding", true).commit();
        HomeActivity home = (HomeActivity) AppFlow.start(true);
        AppFlow.click(home, R.id.safety_card);
        Activity contacts = AppFlow.follow(home);
        assertEquals(EmergencyContactsOnboarding.class, contacts.getClass());
        AppFlow.click(contacts, R.id.add_2);
        BillingActivity billing = (BillingActivity) openedForResult(contacts, 9999);

        // Before setup, the wait dialog's status reads billing_unavailable after the real client's
        // answer; runSetup turns it into the products title.
        TextView status = billing.waitDialog.statusText;
        assertEquals(billing.getString(R.string.billing_unavailable), status.getText().toString());
        RecordingClient play = runSetup(billing.billingManager, billing.uiState.listener);
        assertEquals(billing.getString(R.string.billing_products_title), status.getText().toString());
        handProducts(play);
        // The dialog's list is child 1 of its view and holds one row per product; clicking
        // position 1 buys the second product, yearly_subscription.
        ListView rows = (ListView) ((android.view.ViewGroup) billing.waitDialog.getView()).getChildAt(1);
        assertEquals(2, rows.getAdapter().getCount());
        rows.performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();
        assertLaunchedUnpaid(play, "yearly_subscription");
    }

    // ---- the purchase check ----

    @Test
    public void homePurchaseCheckFindsBillingUnavailableAndKeepsPremiumClosed() {
        // Stale Subscribed and FallSwitch values are stored before the start; the purchase check,
        // meeting BILLING_UNAVAILABLE, clears both prefs, the static flag and the switch.
        prefs.edit().putBoolean("Subscribed", true).putBoolean("FallSwitch", true).commit();
        HomeActivity home = (HomeActivity) AppFlow.start(true);
        assertFalse(HomeActivity.subscribed);
        assertFalse(prefs.getBoolean("Subscribed", true));
        assertFalse(prefs.getBoolean("FallSwitch", true));
        assertFalse(((SwitchCompat) home.findViewById(R.id.fall_switch)).isChecked());
    }

    @Test
    public void purchaseUpdatesWithAnErrorOrNoPurchaseLeaveTheUserUnpaid() {
        HomeActivity home = (HomeActivity) AppFlow.start(true);
        // Each call is recorded as a copy of the list passed in.
        List<List<Purchase>> told = new ArrayList<>();
        BillingManager manager = new BillingManager(home, new BillingManager.PurchaseListener() {
            public void onPurchasesChanged(List<Purchase> list) {
                told.add(new ArrayList<>(list));
            }

            public void onSetupFinished() {
            }
        });
        // USER_CANCELED and ERROR, each with a null list, never reach the listener.
        manager.onPurchasesUpdated(result(BillingClient.BillingResponseCode.USER_CANCELED), null);
        manager.onPurchasesUpdated(result(BillingClient.BillingResponseCode.ERROR), null);
        assertTrue(told.isEmpty());
        // OK with an empty list reaches the listener once, with no purchases, and nothing marks
        // the user subscribed.
        manager.onPurchasesUpdated(result(BillingClient.BillingResponseCode.OK), new ArrayList<>());
        assertEquals(1, told.size());
        assertTrue(told.get(0).isEmpty());
        assertFalse(prefs.getBoolean("Subscribed", false));
    }

    @Test
    public void signatureVerifierAcceptsOnlyTheSignatureOfThatPurchase() throws Exception {
        // A throwaway key pair, only to check the verifier; the app's own key is not involved.
        java.security.KeyPairGenerator generator = java.security.KeyPairGenerator.getInstance("RSA");
        // A fresh 1024-bit RSA pair is made on every run.
        generator.initialize(1024);
        java.security.KeyPair pair = generator.generateKeyPair();
        // The public key's X.509 encoding, as Base64 without line breaks, is the form
        // verifyPurchase accepts in the first check.
        String key = android.util.Base64.encodeToString(pair.getPublic().getEncoded(), android.util.Base64.NO_WRAP);
        String data = "{\"productId\":\"monthly_subscription\",\"purchaseState\":0}";
        java.security.Signature signer = java.security.Signature.getInstance("SHA1withRSA");
        signer.initSign(pair.getPrivate());
        signer.update(data.getBytes());
        String signature = android.util.Base64.encodeToString(signer.sign(), android.util.Base64.NO_WRAP);

        // The signature is valid only for its own data; a changed product id, an empty signature
        // or text that is not Base64 all return false rather than throw.
        assertTrue(SignatureVerifier.verifyPurchase(key, data, signature));
        assertFalse(SignatureVerifier.verifyPurchase(key, data.replace("monthly", "yearly"), signature));
        assertFalse(SignatureVerifier.verifyPurchase(key, data, ""));
        assertFalse(SignatureVerifier.verifyPurchase(key, data, "not base64 !"));
        try {
            // A key string that is not a valid public key makes verifyPurchase throw IOException
            // instead of returning false.
            SignatureVerifier.verifyPurchase("bm90IGEga2V5", data, signature);
            throw new AssertionError("a malformed key must throw");
        } catch (java.io.IOException expected) {
        }
    }

    // ---- helpers ----

    private static Activity openedForResult(Activity from, int requestCode) {
        // Idles first so that the start is recorded, then requires exactly this request code
        // before building the screen.
        ShadowLooper.idleMainLooper();
        org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(requestCode, next.requestCode);
        return AppFlow.open(next.intent);
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    /**
     * The real client has answered BILLING_UNAVAILABLE; the recording client takes its place and
     * the app's setup step runs (setup finished, then the purchases query) once Play's answer to
     * the connection comes in.
     */
    private static RecordingClient runSetup(BillingManager manager, BillingManager.PurchaseListener listener) {
        // Preconditions: the real client answered BILLING_UNAVAILABLE and the manager is not
        // ready, so runWhenReady below must connect again.
        assertEquals(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE, manager.lastResponseCode);
        assertFalse(manager.ready);
        RecordingClient play = new RecordingClient(manager.billingClient);
        // The swap comes before runWhenReady, so the new connection attempt reaches
        // RecordingClient and is recorded rather than sent to the real client.
        manager.billingClient = play;
        // The queued step repeats the app's own setup: tell the screen that setup finished, then
        // query purchases.
        manager.runWhenReady(() -> {
            listener.onSetupFinished();
            manager.queryPurchases2();
        });
        // Answering OK on the recorded listener is what lets the queued step run; get(0) fails if
        // runWhenReady made no connection.
        play.connections.get(0).onBillingSetupFinished(result(BillingClient.BillingResponseCode.OK));
        // Idling lets whatever the setup posted to the main looper, such as the screen's product
        // query, happen before the caller goes on.
        ShadowLooper.idleMainLooper();
        return play;
    }

    /** Answers the screen's subscription query with two products, the way Play Billing does. */
    private static void handProducts(RecordingClient play) {
        // There must be exactly one query, of type subs, for both SKUs in any order, since the
        // HashSet comparison ignores order.
        assertEquals(1, play.queries.size());
        assertEquals("subs", play.queries.get(0).getSkuType());
        assertEquals(new HashSet<>(Arrays.asList("monthly_subscription", "yearly_subscription")),
                new HashSet<>(play.queries.get(0).getSkusList()));
        try {
            // SkuDetails parse from JSON; a parse failure becomes an AssertionError.
            List<SkuDetails> products = Arrays.asList(
                    new SkuDetails("{\"productId\":\"monthly_subscription\",\"type\":\"subs\",\"title\":\"Monthly\",\"price\":\"$4.99\",\"price_amount_micros\":4990000,\"price_currency_code\":\"USD\",\"subscriptionPeriod\":\"P1M\"}"),
                    new SkuDetails("{\"productId\":\"yearly_subscription\",\"type\":\"subs\",\"title\":\"Yearly\",\"price\":\"$39.99\",\"price_amount_micros\":39990000,\"price_currency_code\":\"USD\",\"subscriptionPeriod\":\"P1Y\"}"));
            // The answer goes to the screen's own listener with OK and in the order given, so
            // monthly comes first.
            play.skuListeners.get(0).onSkuDetailsResponse(result(BillingClient.BillingResponseCode.OK), products);
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
        // Idling lets the screen show the products before the test clicks.
        ShadowLooper.idleMainLooper();
    }

    /** The last buy reached launchBillingFlow with this product; the unconnected client refused it, and the user is still unpaid. */
    private void assertLaunchedUnpaid(RecordingClient play, String sku) {
        // At least one launch must be recorded; only the latest one is checked.
        assertFalse(play.launched.isEmpty());
        // zzj() is billing 4.0.0's list of the SkuDetails a BillingFlowParams carries.
        assertEquals(sku, play.launched.get(play.launched.size() - 1).zzj().get(0).getSku());
        // The real client never connected, so its launch answer is not OK.
        assertNotEquals(BillingClient.BillingResponseCode.OK, play.launchResult.getResponseCode());
        // The buy click set this flag, and the refusal did not clear it.
        assertTrue(HomeActivity.purchaseFlowStarted);
        // Idling lets any callback from the refused launch run before the unpaid checks.
        ShadowLooper.idleMainLooper();
        assertFalse(HomeActivity.subscribed);
        assertFalse(prefs.getBoolean("Subscribed", false));
    }

    /**
     * Put where the app keeps its billing client: records the connections and product queries the
     * app asks for, so the test can answer them to the app's own listeners as Play would, and passes
     * everything else, launchBillingFlow included, to the real client.
     */
    static final class RecordingClient extends BillingClient {
        /**
         * The client the app had before the swap; every call that is not recorded goes to it.
         */
        final BillingClient real;
        /**
         * Connection listeners in call order; runSetup answers index 0.
         */
        final List<BillingClientStateListener> connections = new ArrayList<>();
        /**
         * The same index in queries and skuListeners belongs to one call.
         */
        final List<SkuDetailsParams> queries = new ArrayList<>();
        final List<SkuDetailsResponseListener> skuListeners = new ArrayList<>();
        /**
         * Every launch in order; launchResult holds the real client's answer to the latest one.
         */
        final List<BillingFlowParams> launched = new ArrayList<>();
        BillingResult launchResult;

        RecordingClient(BillingClient real) {
            this.real = real;
        }

        @Override
        public void startConnection(BillingClientStateListener listener) {
            // The real client is not asked to connect; the test answers this listener itself.
            connections.add(listener);
        }

        @Override
        public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
            // The query is not forwarded, so no answer comes unless handProducts gives one.
            queries.add(params);
            skuListeners.add(listener);
        }

        @Override
        public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
            launched.add(params);
            // The launch is forwarded so the real, unconnected client decides the result, and
            // nothing is bought.
            launchResult = real.launchBillingFlow(activity, params);
            return launchResult;
        }

        @Override
        public int getConnectionState() {
            return real.getConnectionState();
        }

        @Override
        public BillingResult isFeatureSupported(String feature) {
            return real.isFeatureSupported(feature);
        }

        @Override
        public Purchase.PurchasesResult queryPurchases(String type) {
            return real.queryPurchases(type);
        }

        @Override
        public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
            real.acknowledgePurchase(params, listener);
        }

        @Override
        public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
            real.consumeAsync(params, listener);
        }

        @Override
        public void endConnection() {
            real.endConnection();
        }

        @Override
        public void launchPriceChangeConfirmationFlow(Activity activity, PriceChangeFlowParams params, PriceChangeConfirmationListener listener) {
            real.launchPriceChangeConfirmationFlow(activity, params, listener);
        }

        @Override
        public void queryPurchaseHistoryAsync(String type, PurchaseHistoryResponseListener listener) {
            real.queryPurchaseHistoryAsync(type, listener);
        }

        @Override
        public void queryPurchasesAsync(String type, PurchasesResponseListener listener) {
            real.queryPurchasesAsync(type, listener);
        }

        @Override
        public boolean isReady() {
            return real.isReady();
        }
    }
}
