/*
 * MemoryAccessor that reads and writes byte, boolean, float and double values directly through
 * sun.misc.Unsafe. Each access uses a raw offset inside the given object or, when the object is
 * null, an absolute address.
 */
package unnamed;

import sun.misc.Unsafe;

public final class UnsafeMemoryAccessor2 extends MemoryAccessor {
    public UnsafeMemoryAccessor2(Unsafe unsafe) {
        super(unsafe);
    }

    /**
     * No bounds or type checks are made: the offset must come from Unsafe's field or array offset
     * methods for this object's type, or unrelated memory is read or overwritten.
     */
    @Override // unnamed.MemoryAccessor
    public final byte getByte(Object obj, long j) {
        return this.unsafe.getByte(obj, j);
    }

    /**
     * Writes take effect without memory barriers, so other threads may not see them without
     * separate synchronization.
     */
    @Override // unnamed.MemoryAccessor
    public final void putByte(Object obj, long j, byte b) {
        this.unsafe.putByte(obj, j, b);
    }

    @Override // unnamed.MemoryAccessor
    public final void putDouble(Object obj, long j, double d) {
        this.unsafe.putDouble(obj, j, d);
    }

    @Override // unnamed.MemoryAccessor
    public final void putFloat(Object obj, long j, float f) {
        this.unsafe.putFloat(obj, j, f);
    }

    @Override // unnamed.MemoryAccessor
    public final void putBoolean(Object obj, long j, boolean z) {
        this.unsafe.putBoolean(obj, j, z);
    }

    @Override // unnamed.MemoryAccessor
    public final boolean getBoolean(Object obj, long j) {
        return this.unsafe.getBoolean(obj, j);
    }

    @Override // unnamed.MemoryAccessor
    public final float getFloat(Object obj, long j) {
        return this.unsafe.getFloat(obj, j);
    }

    @Override // unnamed.MemoryAccessor
    public final double getDouble(Object obj, long j) {
        return this.unsafe.getDouble(obj, j);
    }
}
