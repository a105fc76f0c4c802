/*
 * A Channel whose overrides each pass their call and arguments straight to the Channel returned by
 * delegate(), which subclasses supply. delegate() is called afresh on every forwarded call, so a
 * subclass that returns a different object changes where later calls go. Subclasses override
 * single methods to change or observe behaviour and leave the rest forwarded.
 */
package unnamed;

import com.google.android.gms.common.internal.Objects;

import java.util.concurrent.Executor;

public abstract class ForwardingChannel implements Channel {
    /**
     * Target of every forwarded call; it is queried each time rather than stored here.
     */
    public abstract Channel delegate();

    @Override
    public String toString() {
        // The description names the delegate under the key "delegate", using the delegate's own
        // toString.
        Objects.ToStringHelper helper = Objects.toStringHelper(this);
        helper.add("delegate", delegate());
        return helper.toString();
    }

    @Override
    public Runnable scheduleTask(Scheduler.Task task) {
        return delegate().scheduleTask(task);
    }

    @Override
    public ClientStream newStream(MethodDescriptor<?, ?> methodDescriptor, CallOptions callOptions, Metadata metadata) {
        return delegate().newStream(methodDescriptor, callOptions, metadata);
    }

    @Override
    public void addListener(ConnectivityMonitor.Listener listener, Executor executor) {
        delegate().addListener(listener, executor);
    }

    @Override
    public void addWatcher(StateWatcher stateWatcher) {
        delegate().addWatcher(stateWatcher);
    }

    @Override
    public TypeTag getState() {
        return delegate().getState();
    }

    @Override
    public void removeWatcher(StateWatcher stateWatcher) {
        delegate().removeWatcher(stateWatcher);
    }
}
