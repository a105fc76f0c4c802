/*
 * Acts as a transport that can only fail: every stream from a(method, headers, options) is an Nz0
 * built from the same non-OK status, starting it schedules one Zy0 carrying that status to the
 * listener on the given executor, and b always throws.
 */
package unnamed;

import java.util.concurrent.Executor;

public class ErrorClientTransport implements Bz0 {
    public final Yy0 status;
    public final DispatchListener.DispatchOutcome listenerFactory;

    public ErrorClientTransport(Yy0 error, DispatchListener.DispatchOutcome listenerFactory) {
        // An OK status is rejected here, so every stream and callback carries an error.
        Checks.checkArgument(!error.a(), "error must not be OK");
        status = error;
        this.listenerFactory = listenerFactory;
    }

    @Override
    public ClientStream a(MethodDescriptor<?, ?> method, Metadata headers, CallOptions callOptions) {
        return new Nz0(status, listenerFactory);
    }

    @Override
    public void a(Bz0.a listener, Executor executor) {
        executor.execute(
                new Runnable() {
                    @Override public void run() {
                        listener.a(new Zy0(status));
                    }
                });
    }

    @Override
    public TypeTag b() {
        throw new UnsupportedOperationException("Not a real transport");
    }
}
