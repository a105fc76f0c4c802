// Stand-in: the forwarding stream gRPC's retrying/delayed call makes (an anonymous class,
// obfuscated fA0$d$a) around the stream it captured (val$a).
package unnamed;

public class fA0$d$a extends DelegatingStream {
    public final ClientStream val$a;

    public fA0$d$a(ClientStream delegate) {
        this.val$a = delegate;
    }
}
