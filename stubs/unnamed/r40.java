// Stand-in: Play Core's apk-verification DataSource: its size, and feeding a range of it to digests.
package unnamed;

import java.io.IOException;
import java.security.MessageDigest;

public interface r40 {
    long a();

    void a(MessageDigest[] digests, long position, int size) throws IOException;
}
