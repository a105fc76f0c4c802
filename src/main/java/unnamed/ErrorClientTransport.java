package unnamed;

import java.util.concurrent.Executor;

public class ErrorClientTransport implements Bz0 {
    public final Yy0 status;
    public final Az0.a listenerFactory;

    public ErrorClientTransport(Yy0 error, Az0.a listenerFactory) {
        // The constructor rejects an OK status, so every stream from this transport fails.
        pr.a(!error.a(), "error must not be OK");
        status = error;
        this.listenerFactory = listenerFactory;
    }

    @Override
    public zz0 a(Ly0<?, ?> method, Ky0 headers, Zx0 callOptions) {
        // Each new stream is created already failed with the stored status.
        return new Nz0(status, listenerFactory);
    }

    @Override
    public void a(Bz0.a listener, Executor executor) {
        // The listener is notified through the given executor, not on the caller's thread.
        executor.execute(
                new Runnable() {
                    @Override public void run() {
                        listener.a(new Zy0(status));
                    }
                });
    }

    @Override
    public Ay0 b() {
        // b() always throws, so callers must not rely on it.
        throw new UnsupportedOperationException("Not a real transport");
    }
}
