// Stand-in: gRPC's MethodDescriptor (also seen as Ly0 and RpcMethod): names the called method; no members are called.
package unnamed;

public class MethodDescriptor<ReqT, RespT> {
    public final String fullMethodName;

    public MethodDescriptor(String fullMethodName) {
        this.fullMethodName = fullMethodName;
    }
}
