// Stand-in: gRPC's Decompressor as ContentEncoding implements it: its encoding name and the input wrapper.
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public interface StreamDecompressor {
    String getName();

    InputStream wrapInput(InputStream in) throws IOException;
}
