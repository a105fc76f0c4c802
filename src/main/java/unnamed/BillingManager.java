/*
 * Connects to Google Play Billing, checks each purchase's signature against a public key rebuilt
 * at run time, and hands the kept purchases to a PurchaseListener. The constructor builds the
 * BillingClient with this object as its update listener and starts the connection. When setup
 * finishes, the listener is told and queryPurchases2 replays the purchases the user already owns.
 * Any work that needs the connection goes through runWhenReady, which either runs it at once or
 * starts a new connection that carries it. Fresh purchases from Play and replayed ones both end in
 * onPurchasesUpdated, so the shared purchases list is the single record the listener sees.
 */
package unnamed;

import android.app.Activity;
import android.util.Base64;
import android.util.Log;

import com.gartaza.seizario2.AdvancedSettings;
import com.gartaza.seizario2.EmergencyContacts;
import com.gartaza.seizario2.GeneralSettings;
import com.gartaza.seizario2.HomeActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

/**
 * Receives purchase updates through onPurchasesUpdated and keeps every purchase whose signature checks
 * out in purchases, reporting each change to the listener.
 */
public class BillingManager implements PurchasesUpdatedListener {
    public final Activity activity;
    public BillingClient billingClient;
    public final PurchaseListener listener;
    public int lastResponseCode = -1;
    /**
     * runWhenReady reads this flag; while it is false, every task starts another connection
     * instead of running directly.
     */
    public boolean ready;
    /**
     * onPurchasesUpdated only appends to this list and queryPurchases2 clears it before a replay.
     * The listener receives this same list object, not a copy.
     */
    public final List<Purchase> purchases = new ArrayList<>();

    /**
     * A null activity fails with IllegalArgumentException before any client is built; rethrow
     * passes every Throwable out unchanged.
     */
    public BillingManager(Activity activity, PurchaseListener purchaseListener) {
        try {
            this.activity = activity;
            this.listener = purchaseListener;
            if (activity == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            // The Play Billing builder requires enablePendingPurchases, and setListener(this)
            // routes every purchase update into onPurchasesUpdated.
            this.billingClient = BillingClient.newBuilder(activity).enablePendingPurchases().setListener(this).build();
            // onSetupFinished runs before queryPurchases2, so the listener hears that setup
            // finished before it gets any owned purchases.
            Runnable onSetupFinished = () -> {
                BillingManager.this.listener.onSetupFinished();
                BillingManager.this.queryPurchases2();
            };
            this.billingClient.startConnection(new StateChangeListener(this, onSetupFinished));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Runs at once when ready. Otherwise the task is passed to billingClient.startConnection inside
     * a StateChangeListener, the same path the constructor uses for setup.
     */
    public final void runWhenReady(Runnable runnable) {
        if (this.ready) {
            runnable.run();
        } else {
            this.billingClient.startConnection(new StateChangeListener(this, runnable));
        }
    }

    /**
     * Joins four xorDecode results in a fixed order, each pairing a mask with a key part from
     * other app classes. Changing any pair or the order changes the key that verifyPurchase checks
     * against.
     */
    public String buildPublicKey() {
        return new StringBuilder().append(xorDecode(HomeActivity.sampleTextA, EmergencyContacts.firstKeyPart)).append(xorDecode(GeneralSettings.secondKeyMask, EmergencyContacts.secondKeyPart)).append(xorDecode(HomeActivity.sampleTextB, AdvancedSettings.thirdKeyPart)).append(xorDecode(GeneralSettings.fourthKeyMask, AdvancedSettings.fourthKeyPart)).toString();
    }

    // Base64-decodes the part and XORs it with the repeating mask bytes
    private static String xorDecode(String mask, String encoded) {
        // Flag 2 is Base64.NO_WRAP. Both getBytes and new String use the platform default charset.
        byte[] data = Base64.decode(encoded, 2);
        byte[] maskBytes = mask.getBytes();
        byte[] decoded = new byte[data.length];
        for (int index = 0; index < data.length; index++) {
            // Byte i uses mask byte i mod the mask length. For example, with a 3-byte mask, data
            // byte 4 is XORed with mask byte 1.
            decoded[index] = (byte) (data[index] ^ maskBytes[index % maskBytes.length]);
        }
        return new String(decoded);
    }

    public void consumePurchase(String sku, String purchaseToken) {
        // Consumption waits for the connection through runWhenReady; the null second argument is
        // passed to ConsumeTask as it is.
        runWhenReady(new ConsumeTask(this, null, sku, purchaseToken));
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> list) {
        String logMessage = "onPurchasesUpdated, code = " + result.getResponseCode() +  ", purchases list = " + list;
        int responseCode = result.getResponseCode();
        // Code 0 is OK and 1 is USER_CANCELED in BillingResponseCode. A cancellation is ignored
        // silently, any other code is only logged, and in both cases the listener is not called.
        if (responseCode == 0) {
            List<Purchase> verifiedPurchases = new ArrayList<>();
            for (Purchase purchase : list) {
                String signedData = purchase.getOriginalJson();
                boolean verified = false;
                String signature = purchase.getSignature();
                try {
                    buildPublicKey();
                    // Verifies the signature over the exact JSON Play returned. An IOException is
                    // logged and leaves verified false.
                    verified = SignatureVerifier.verifyPurchase(buildPublicKey(), signedData, signature);
                } catch (IOException e) {
                    Log.e("Seizario: BillingManager", "Got an exception trying to validate a purchase: " + e);
                }
                // Purchases that fail verification are left out of both purchases and acknowledgement.
                if (!verified) {
                    String skippedMessage = "Got a purchase: " + purchase + "; but signature is bad. Skipping...";
                } else {
                    String verifiedMessage = "Got a verified purchase: " + purchase;
                    // purchases keeps earlier batches, while verifiedPurchases limits
                    // acknowledgement to this batch. Example: 3 purchases arrive and 2 verify, so
                    // purchases grows by 2 and 2 acknowledgements are sent.
                    this.purchases.add(purchase);
                    verifiedPurchases.add(purchase);
                }
            }
            // Each verified purchase is acknowledged; the answer is not used.
            for (Purchase purchase : verifiedPurchases) {
                String token = purchase.getPurchaseToken();
                if (token == null) {
                    // A null token throws here, which also skips the remaining acknowledgements
                    // and the listener call.
                    throw new IllegalArgumentException("Purchase token must be set");
                }
                this.billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build(), ackResult -> {});
            }
            new StringBuilder("it got here to the calling onpurchases updated: ").append(this.purchases).append(" this is the size of the purchases: ").append(this.purchases.size());

            // Passes the whole accumulated list, not just this batch.
            listener.onPurchasesChanged(this.purchases);
        } else if (responseCode != 1) {
            Log.w("Seizario: BillingManager", "onPurchasesUpdated() got unknown resultCode: " + result);
            String unknownMessage = "onPurchasesUpdated() got unknown resultCode: " + result;
        }
    }

    public void querySkuDetailsAsync(String skuType, List<String> skuList, SkuDetailsResponseListener responseListener) {
        // The task copies skuList only when it runs, so any change the caller makes before the
        // connection is ready is included.
        runWhenReady(() -> {
            ArrayList skus = new ArrayList(skuList);
            String type = skuType;
            BillingClient client = BillingManager.this.billingClient;
            // A null client returns without ever calling responseListener.
            if (client == null) {
                return;
            }
            if (type != null) {
                client.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setType(type).setSkusList(skus).build(), responseListener);
                return;
            }
            // A null type throws inside the task, on whatever thread runs it, rather than to the
            // caller of querySkuDetailsAsync.
            throw new IllegalArgumentException("SKU type must be set");
        });
    }

    /**
     * Opens Play's purchase screen for the product. A client that is not connected answers
     * through onPurchasesUpdated with an error code, so nothing is bought.
     */
    public void initiatePurchaseFlow(SkuDetails skuDetails) {
        // The static flag is set before the launch, so it is true even if the launch fails.
        HomeActivity.purchaseFlowStarted = true;
        billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build());
    }

    public void queryPurchases2() {
        runWhenReady(() -> {
            System.currentTimeMillis();
            // queryPurchases returns its result synchronously, so the task blocks until Play
            // answers.
            final Purchase.PurchasesResult purchasesResult = BillingManager.this.billingClient.queryPurchases("inapp");
            System.currentTimeMillis();
            int subscriptionsCode = BillingManager.this.billingClient.isFeatureSupported("subscriptions").getResponseCode();
            if (subscriptionsCode != 0) {
                Log.w("Seizario: BillingManager", "areSubscriptionsSupported() got an error response: " + subscriptionsCode);
            }
            if (subscriptionsCode == 0) {
                Purchase.PurchasesResult subscriptionsResult = BillingManager.this.billingClient.queryPurchases("subs");
                System.currentTimeMillis();
                if (subscriptionsResult.getResponseCode() == 0) {
                    // Subscriptions are appended into the in-app result's own list, and that list
                    // is the one replayed below.
                    purchasesResult.getPurchasesList().addAll(subscriptionsResult.getPurchasesList());
                } else {
                    Log.e("Seizario: BillingManager", "Got an error response trying to query subscription purchases");
                }
            } else if (purchasesResult.getResponseCode() != 0) {
                Log.w("Seizario: BillingManager", new StringBuilder("queryPurchases() got an error response code: ").append(purchasesResult.getResponseCode()).toString());
            }
            // The merged result is replayed only if the in-app query succeeded. The list is
            // cleared first because onPurchasesUpdated appends.
            if (BillingManager.this.billingClient != null && purchasesResult.getResponseCode() == 0) {
                BillingManager.this.purchases.clear();
                BillingManager.this.onPurchasesUpdated(purchasesResult.getBillingResult(), purchasesResult.getPurchasesList());
            } else {
                Log.w("Seizario: BillingManager", new StringBuilder("Billing client was null or result code (").append(purchasesResult.getResponseCode()).append(") was bad - quitting").toString());
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        // The unchecked cast to T lets a checked exception escape without a throws clause. The
        // RuntimeException return type only lets callers write throw rethrow(th).
        throw (T) th;
    }

    /**
     * onPurchasesChanged gets the manager's own purchases list, so a holder of it also sees later
     * additions and clears.
     */
    public interface PurchaseListener {
        void onPurchasesChanged(List<Purchase> list);

        void onSetupFinished();
    }


}
