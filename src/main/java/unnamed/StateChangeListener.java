/*
 * Connection listener that keeps BillingManager.ready in step with the billing service and records
 * each setup response code.
 */
package unnamed;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

public class StateChangeListener implements BillingClientStateListener {
    public final BillingManager owner;
    public final Runnable onConnected;

    public StateChangeListener(BillingManager owner, Runnable onConnected) {
        this.owner = owner;
        this.onConnected = onConnected;
    }

    @Override
    public void onBillingServiceDisconnected() {
        owner.ready = false;
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        // Response code 0 means the connection succeeded.
        if (result.getResponseCode() == 0) {
            // Only a successful setup sets ready and runs the optional onConnected callback; a
            // failed one leaves ready as it was.
            owner.ready = true;
            if (onConnected != null) {
                onConnected.run();
            }
        }
        // The response code is stored for every result, success or failure.
        owner.lastResponseCode = result.getResponseCode();
    }
}
