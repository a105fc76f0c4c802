// Stand-in: gRPC's FailingClientStream (obfuscated Nz0): a stream that has already failed with the
// given status and progress; it sends nothing, and its listener is only kept.
package unnamed;

import java.io.InputStream;

public class Nz0 implements ClientStream {
    public final Yy0 error;
    public final DispatchListener.DispatchOutcome progress;
    public DispatchListener listener;

    public Nz0(Yy0 error, DispatchListener.DispatchOutcome progress) {
        this.error = error;
        this.progress = progress;
    }

    /**
     * gRPC's FailingClientStream closes the listener at once with the error and progress, while
     * here it is only stored.
     */
    @Override public void a(DispatchListener listener) { this.listener = listener; }
    @Override public void c(int n) { }
    @Override public void a(StreamCompressor compressor) { }
    @Override public void b(int n) { }
    @Override public void flush() { }
    @Override public void a(boolean fullStreamDecompression) { }
    @Override public void a(ProviderRegistry decompressors) { }
    @Override public void a(int n) { }
    @Override public void a() { }
    @Override public void a(InputStream message) { }
    @Override public void a(oy0 deadline) { }
    @Override public void a(Yy0 reason) { }
    @Override public void a(eA0 insight) { insight.append("error=" + error).append("progress=" + progress); }
    @Override public Xx0 b() { return null; }
    @Override public void a(String authority) { }
}
