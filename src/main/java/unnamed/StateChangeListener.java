package unnamed;

public class StateChangeListener implements StatusListener {
    public final BillingManager owner;
    public final Runnable onConnected;

    public StateChangeListener(BillingManager owner, Runnable onConnected) {
        this.owner = owner;
        this.onConnected = onConnected;
    }

    @Override
    public void onDisconnected() {
        owner.ready = false;
    }

    @Override
    public void onStatusChanged(Gb result) {
        // Response code 0 means the connection succeeded.
        if (result.a == 0) {
            owner.ready = true;
            if (onConnected != null) {
                onConnected.run();
            }
        }
        owner.lastResponseCode = result.a;
    }
}
