/*
 * Exposes a byte range of a FileChannel, starting at a fixed offset, for hashing. One a reports
 * the range's length, and the other maps a read-only slice of it and feeds that slice to each
 * MessageDigest.
 */
package unnamed;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

public final class FileChannelSource implements r40 {
    public final FileChannel channel;
    public final long offset;
    public final long length;

    public FileChannelSource(FileChannel channel, long offset, long length) {
        this.channel = channel;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final long a() {
        return this.length;
    }

    @Override
    public final void a(MessageDigest[] digests, long position, int size) throws IOException {
        long offset = this.offset;
        MappedByteBuffer buffer = this.channel.map(FileChannel.MapMode.READ_ONLY, offset + position, size);
        buffer.load();
        // Each update reads the buffer to its limit, so rewinding to 0 lets every digest see the
        // same bytes.
        for (MessageDigest digest : digests) {
            ((Buffer) buffer).position(0);
            digest.update(buffer);
        }
    }
}
