package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.gartaza.seizario2.AdvancedSettings;
import com.gartaza.seizario2.EmergencyContacts;
import com.gartaza.seizario2.GeneralSettings;
import com.gartaza.seizario2.HomeActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Receives purchase updates through a(Gb, List) and keeps every purchase whose signature checks
 * out in purchases, reporting each change to the listener.
 */
public class BillingManager implements Ib {
    public final Activity activity;
    public Cb billingClient;
    public final PurchaseListener listener;
    public int lastResponseCode = -1;
    public boolean ready;
    public final List<Hb> purchases = new ArrayList<>();

    /**
     * Fields are assigned before the null check because final fields must be set on every path.
     * The client is created only for a non-null activity.
     */
    public BillingManager(Activity activity, PurchaseListener purchaseListener) {
        try {
            this.activity = activity;
            this.listener = purchaseListener;
            if (activity == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            this.billingClient = new Db(true, activity, this);
            // When setup finishes, the listener is told first, and only then are existing
            // purchases loaded.
            Runnable onSetupFinished = () -> {
                BillingManager.this.listener.onSetupFinished();
                BillingManager.this.queryPurchases2();
            };
            this.billingClient.a(new BillingStateListener(this, onSetupFinished));
        } catch (Throwable th) {
            // Rethrows the original throwable unchanged, including checked ones, without wrapping
            // it.
            throw rethrow(th);
        }
    }

    /**
     * Runs at once when ready. Otherwise the task is passed to billingClient.a inside a
     * BillingStateListener, the same path the constructor uses for setup.
     */
    public final void runWhenReady(Runnable runnable) {
        if (this.ready) {
            runnable.run();
        } else {
            this.billingClient.a(new BillingStateListener(this, runnable));
        }
    }

    /**
     * The four decoded parts are joined in this fixed order, and reordering them changes the
     * resulting key.
     */
    public String buildPublicKey() {
        return new StringBuilder().append(xorDecode(HomeActivity.firstKeyMask, EmergencyContacts.firstKeyPart)).append(xorDecode(GeneralSettings.secondKeyMask, EmergencyContacts.secondKeyPart)).append(xorDecode(HomeActivity.thirdKeyMask, AdvancedSettings.thirdKeyPart)).append(xorDecode(GeneralSettings.fourthKeyMask, AdvancedSettings.fourthKeyPart)).toString();
    }

    // Base64-decodes the part and XORs it with the repeating mask bytes
    private static String xorDecode(String mask, String encoded) {
        // Flag 2 is Base64.NO_WRAP. The mask must be non-empty, or index % 0 throws
        // ArithmeticException.
        byte[] data = Base64.decode(encoded, 2);
        byte[] maskBytes = mask.getBytes();
        byte[] decoded = new byte[data.length];
        for (int index = 0; index < data.length; index++) {
            // The mask repeats. For 5 data bytes and a 2-byte mask, mask bytes 0,1,0,1,0 are used.
            decoded[index] = (byte) (data[index] ^ maskBytes[index % maskBytes.length]);
        }
        return new String(decoded);
    }

    public void consumePurchase(String sku, String purchaseToken) {
        runWhenReady(new ConsumeTask(this, null, sku, purchaseToken));
    }

    @Override
    public void a(Gb result, List<Hb> list) {
        String logMessage = "onPurchasesUpdated, code = " + result.a +  ", purchases list = " + list;
        int responseCode = result.a;
        // Only code 0 is processed. Code 1 is dropped without logging, and any other code is
        // logged as unknown.
        if (responseCode == 0) {
            List<Hb> verifiedPurchases = new ArrayList<>();
            for (Hb purchase : list) {
                String signedData = purchase.a;
                boolean verified = false;
                String signature = purchase.b;
                try {
                    buildPublicKey();
                    verified = SignatureVerifier.verifyPurchase(buildPublicKey(), signedData, signature);
                } catch (IOException e) {
                    Log.e("Seizario: BillingManager", "Got an exception trying to validate a purchase: " + e);
                }
                // Purchases that fail verification are left out of both purchases and consumption.
                if (!verified) {
                    String skippedMessage = "Got a purchase: " + purchase + "; but signature is bad. Skipping...";
                } else {
                    String verifiedMessage = "Got a verified purchase: " + purchase;
                    // This appends. queryPurchases2 clears the list first, but direct updates add
                    // to whatever is already held.
                    this.purchases.add(purchase);
                    verifiedPurchases.add(purchase);
                }
            }
            for (Hb purchase : verifiedPurchases) {
                JSONObject json = purchase.c;
                // The "token" key is read first, with "purchaseToken" as the fallback.
                String token = json.optString("token", json.optString("purchaseToken"));
                if (token == null) {
                    throw new IllegalArgumentException("Purchase token must be set");
                }
                Ab ab = new Ab(null);
                ab.a = token;
                Bb consumeListener = new Bb() {};
                Db db = (Db) this.billingClient;
                if (!db.a()) {
                    Gb consumeResult = Wb.m;
                } else if (TextUtils.isEmpty(ab.a)) {
                    PP.b("BillingClient", "Please provide a valid purchase token.");
                    Gb consumeResult = Wb.j;
                } else if (!db.n) {
                    Gb consumeResult = Wb.b;
                } else if (db.a(new dc(db, ab, consumeListener), 30000L, new hc(consumeListener)) == null) {
                    db.b();
                }
            }
            StringUtils.builder("it got here to the calling onpurchases updated: ").append(this.purchases).append(" this is the size of the purchases: ").append(this.purchases.size());

            // The full accumulated list is passed on, even when this update added nothing.
            listener.onPurchasesChanged(this.purchases);
        } else if (responseCode != 1) {
            Log.w("Seizario: BillingManager", "onPurchasesUpdated() got unknown resultCode: " + result);
            String unknownMessage = "onPurchasesUpdated() got unknown resultCode: " + result;
        }
    }

    public void querySkuDetailsAsync(String skuType, List<String> skuList, Lb responseListener) {
        runWhenReady(() -> {
            // Both the copy of skuList and the null check on skuType happen when the task runs,
            // which may be later than the call.
            ArrayList skus = new ArrayList(skuList);
            String type = skuType;
            Cb client = BillingManager.this.billingClient;
            if (client == null) {
                return;
            }
            if (type != null) {
                Kb kb = new Kb();
                kb.a = type;
                kb.b = skus;
                client.a(kb, (result, details) -> {
                    responseListener.a(result, details);}
                );
                return;
            }
            throw new IllegalArgumentException("SKU type must be set");
        });
    }

    public void queryPurchases2() {
        runWhenReady(() -> {
            System.currentTimeMillis();
            // In-app purchases are queried first. Subscriptions are merged into that same list
            // only when their feature check returns 0.
            final Hb.a purchasesResult = BillingManager.this.billingClient.b("inapp");
            System.currentTimeMillis();
            int subscriptionsCode = BillingManager.this.billingClient.a("subscriptions").a;
            if (subscriptionsCode != 0) {
                Log.w("Seizario: BillingManager", "areSubscriptionsSupported() got an error response: " + subscriptionsCode);
            }
            if (subscriptionsCode == 0) {
                Hb.a subscriptionsResult = BillingManager.this.billingClient.b("subs");
                System.currentTimeMillis();
                if (subscriptionsResult.b.a == 0) {
                    purchasesResult.a.addAll(subscriptionsResult.a);
                } else {
                    Log.e("Seizario: BillingManager", "Got an error response trying to query subscription purchases");
                }
            } else if (purchasesResult.b.a != 0) {
                Log.w("Seizario: BillingManager", StringUtils.builder("queryPurchases() got an error response code: ").append(purchasesResult.b.a).toString());
            }
            // The merged result is replayed only if the in-app query succeeded. The list is
            // cleared first because a() appends.
            if (BillingManager.this.billingClient != null && purchasesResult.b.a == 0) {
                BillingManager.this.purchases.clear();
                BillingManager.this.a(purchasesResult.b, purchasesResult.a);
            } else {
                Log.w("Seizario: BillingManager", StringUtils.builder("Billing client was null or result code (").append(purchasesResult.b.a).append(") was bad - quitting").toString());
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

    public interface PurchaseListener {
        void onPurchasesChanged(List<Hb> list);

        void onSetupFinished();
    }


}
