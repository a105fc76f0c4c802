// Stand-in: gRPC's Channel, the next step a ClientInterceptor hands a call to; no members are called.
package unnamed;

public abstract class RpcChannel {
}
