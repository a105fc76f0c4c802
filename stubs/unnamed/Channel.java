// Stand-in: gRPC's ConnectionClientTransport as ForwardingChannel forwards it (under the names it uses).
package unnamed;

import java.util.concurrent.Executor;

public interface Channel {
    Runnable scheduleTask(Scheduler.Task task);

    ClientStream newStream(MethodDescriptor<?, ?> methodDescriptor, CallOptions callOptions, Metadata metadata);

    void addListener(ConnectivityMonitor.Listener listener, Executor executor);

    void addWatcher(StateWatcher stateWatcher);

    TypeTag getState();

    void removeWatcher(StateWatcher stateWatcher);
}
