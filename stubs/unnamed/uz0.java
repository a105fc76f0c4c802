// Stand-in: gRPC's ClientCallImpl (obfuscated uz0): its context e, and a(), which tells the call's
// listener that it closed with a status and trailers.
package unnamed;

public class uz0 {
    public final CallContext e;

    public uz0(CallContext context) {
        this.e = context;
    }

    public static void a(uz0 call, ClientCall.Listener<?> listener, Yy0 status, Metadata trailers) {
        listener.onClose(status, trailers);
    }
}
