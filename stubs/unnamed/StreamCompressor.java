// Stand-in: gRPC's Compressor as ContentEncoding implements it: its encoding name and the output wrapper.
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public interface StreamCompressor {
    String getName();

    OutputStream wrapOutput(OutputStream out) throws IOException;
}
