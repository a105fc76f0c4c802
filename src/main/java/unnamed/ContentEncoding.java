/*
 * Defines named encodings that wrap a pair of streams, joining the decompressor and compressor
 * roles in one type. Identity returns both streams as they are, while Gzip wraps them in
 * java.util.zip GZIP streams.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * A content encoding that wraps input and output streams.
 */
public interface ContentEncoding extends StreamDecompressor, StreamCompressor {

    /**
     * The identity content encoding leaves the streams unchanged.
     */
    final class Identity implements ContentEncoding {
        /**
         * The singleton instance of this content encoding.
         */
        public static final ContentEncoding INSTANCE = new ContentEncoding.Identity();

        @Override
        public InputStream wrapInput(InputStream in) {
            return in;
        }

        @Override
        public OutputStream wrapOutput(OutputStream out) {
            return out;
        }

        @Override
        public String getName() {
            return "identity";
        }
    }

    /**
     * The gzip content encoding.
     */
    final class Gzip implements ContentEncoding {
        @Override
        public InputStream wrapInput(InputStream in) {
            try {
                // The GZIPInputStream constructor reads the gzip header at once and can throw
                // IOException, which sneakyThrow rethrows unchecked so wrapInput needs no throws
                // clause.
                return new GZIPInputStream(in);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        @Override
        public OutputStream wrapOutput(OutputStream out) throws IOException {
            // This side can throw IOException directly because the override declares it; the
            // constructor writes the gzip header straight away.
            return new GZIPOutputStream(out);
        }

        @Override
        public String getName() {
            return "gzip";
        }

        /**
         * The cast to the type variable T lets the compiler treat a checked exception as
         * unchecked; the method never returns, and its RuntimeException return type only lets
         * callers write throw.
         */
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
            throw (T) t;
        }
    }
}
