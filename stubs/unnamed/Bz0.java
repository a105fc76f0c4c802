// Stand-in: gRPC's ClientTransport (obfuscated Bz0): new streams, pings (a = PingCallback, told of
// a failure), and its log id.
package unnamed;

import java.util.concurrent.Executor;

public interface Bz0 {
    ClientStream a(MethodDescriptor<?, ?> method, Metadata headers, CallOptions callOptions);

    void a(Bz0.a callback, Executor executor);

    TypeTag b();

    interface a {
        void a(Throwable cause);
    }
}
