// Stand-in: gRPC's ClientStream (also seen as zz0), under the obfuscated member names its
// forwarding stream calls: c/b/a(int) = request, message and flow sizes, a(StreamCompressor),
// a(ProviderRegistry), a(DispatchListener) = start, a() = halfClose, a(InputStream) = writeMessage,
// a(oy0) = deadline, a(Yy0) = cancel, a(eA0) = insight, b() = attributes, a(String) = authority.
package unnamed;

import java.io.InputStream;

public interface ClientStream {
    void c(int n);

    void a(StreamCompressor compressor);

    void b(int n);

    void flush();

    void a(boolean fullStreamDecompression);

    void a(ProviderRegistry decompressors);

    void a(DispatchListener listener);

    void a(int n);

    void a();

    void a(InputStream message);

    void a(oy0 deadline);

    void a(Yy0 reason);

    void a(eA0 insight);

    Xx0 b();

    void a(String authority);
}
