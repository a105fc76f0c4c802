/*
 * Reads and writes bytes and booleans at an object offset through UnsafeAccess, picking the big-
 * or little-endian helper from UnsafeAccess.isBigEndian on every call. Floats and doubles are
 * stored as their raw int and long bit patterns through getInt/putInt and getLong/putLong, so they
 * take whatever byte order those methods use.
 */
package unnamed;

import sun.misc.Unsafe;

public final class UnsafeMemoryAccessor extends MemoryAccessor {
    public UnsafeMemoryAccessor(Unsafe unsafe) {
        super(unsafe);
    }

    @Override // unnamed.MemoryAccessor
    public final byte getByte(Object obj, long offset) {
        return UnsafeAccess.isBigEndian ? UnsafeAccess.getByteBigEndian(obj, offset) : UnsafeAccess.getByteLittleEndian(obj, offset);
    }

    @Override // unnamed.MemoryAccessor
    public final void putByte(Object obj, long offset, byte b) {
        if (UnsafeAccess.isBigEndian) {
            UnsafeAccess.putByteBigEndian(obj, offset, b);
        } else {
            UnsafeAccess.putByteLittleEndian(obj, offset, b);
        }
    }

    @Override // unnamed.MemoryAccessor
    public final boolean getBoolean(Object obj, long offset) {
        // Any nonzero byte reads as true.
        return UnsafeAccess.isBigEndian ? UnsafeAccess.getByteBigEndian(obj, offset) != 0 : UnsafeAccess.getByteLittleEndian(obj, offset) != 0;
    }

    @Override // unnamed.MemoryAccessor
    public final void putBoolean(Object obj, long offset, boolean z) {
        if (UnsafeAccess.isBigEndian) {
            // true is stored as 1 and false as 0, matching the nonzero test in getBoolean.
            UnsafeAccess.putByteBigEndian(obj, offset, z ? (byte) 1 : (byte) 0);
        } else {
            UnsafeAccess.putByteLittleEndian(obj, offset, z ? (byte) 1 : (byte) 0);
        }
    }

    @Override // unnamed.MemoryAccessor
    public final void putFloat(Object obj, long offset, float f) {
        // Float.floatToIntBits maps every NaN to one canonical bit pattern, so a NaN's payload is
        // not kept.
        putInt(obj, offset, Float.floatToIntBits(f));
    }

    @Override // unnamed.MemoryAccessor
    public final float getFloat(Object obj, long offset) {
        // Reverses putFloat exactly for every value except the NaN payloads that putFloat has
        // already collapsed.
        return Float.intBitsToFloat(getInt(obj, offset));
    }

    @Override // unnamed.MemoryAccessor
    public final void putDouble(Object obj, long offset, double d) {
        // As with putFloat, Double.doubleToLongBits stores every NaN as the canonical NaN.
        putLong(obj, offset, Double.doubleToLongBits(d));
    }

    @Override // unnamed.MemoryAccessor
    public final double getDouble(Object obj, long offset) {
        return Double.longBitsToDouble(getLong(obj, offset));
    }
}
