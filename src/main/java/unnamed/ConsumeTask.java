/*
 * Holds the arguments of one consume call so that it can be run later as a Runnable; run uses only
 * the token, and the sku is kept but not sent.
 */
package unnamed;

import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;

/** Consumes one purchase (by its token) through the manager's billing client. */
public class ConsumeTask implements Runnable {
    public final BillingManager manager;
    public final ConsumeResponseListener listener;
    public final String sku;
    public final String purchaseToken;

    public ConsumeTask(BillingManager manager, ConsumeResponseListener listener, String sku, String purchaseToken) {
        this.manager = manager;
        this.listener = listener;
        this.sku = sku;
        this.purchaseToken = purchaseToken;
    }

    @Override
    public void run() {
        // A null listener is replaced by one that ignores the result, so consumeAsync always gets
        // a listener.
        manager.billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build(),
                listener != null ? listener : (result, token) -> { });
    }
}
