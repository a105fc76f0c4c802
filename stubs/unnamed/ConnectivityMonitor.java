// Stand-in: the holder of the listener type a Channel pings (gRPC's PingCallback); no members are called.
package unnamed;

public final class ConnectivityMonitor {
    public interface Listener {
    }
}
