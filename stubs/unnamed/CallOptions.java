// Stand-in: gRPC's CallOptions (also seen as Zx0 and RpcCallOptions); no members are called.
package unnamed;

public class CallOptions {
    public static final CallOptions DEFAULT = new CallOptions();
}
