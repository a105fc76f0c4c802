// Stand-in: protobuf-lite's UnsafeUtil (package-private there) as UnsafeMemoryAccessor calls it:
// isBigEndian is the platform's byte order; the byte helpers, which have no Unsafe here, throw.
package unnamed;

import java.nio.ByteOrder;

public final class UnsafeAccess {
    public static final boolean isBigEndian = ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN;

    private UnsafeAccess() {
    }

    public static byte getByteBigEndian(Object target, long offset) {
        throw new UnsupportedOperationException("stand-in: no Unsafe");
    }

    public static byte getByteLittleEndian(Object target, long offset) {
        throw new UnsupportedOperationException("stand-in: no Unsafe");
    }

    public static void putByteBigEndian(Object target, long offset, byte value) {
        throw new UnsupportedOperationException("stand-in: no Unsafe");
    }

    public static void putByteLittleEndian(Object target, long offset, byte value) {
        throw new UnsupportedOperationException("stand-in: no Unsafe");
    }
}
