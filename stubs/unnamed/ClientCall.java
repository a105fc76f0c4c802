// Stand-in: gRPC's ClientCall (also seen as cy0 and RpcCall) with the members its forwarding
// wrappers call, and its Listener (cy0.a), which hears the call close.
package unnamed;

public abstract class ClientCall<ReqT, RespT> {
    public abstract void halfClose();

    public abstract void request(int numMessages);

    public abstract static class Listener<T> {
        public void onClose(Yy0 status, Metadata trailers) {
        }
    }
}
