/*
 * Abstract writer of bytes into a BitArray, linked to an optional parent sink, with a shared
 * SymbolSink instance as EMPTY.
 */
package unnamed;

import com.google.zxing.common.BitArray;

public abstract class ByteSink {
    public static final ByteSink EMPTY = new SymbolSink(null, 0, 0);
    public final ByteSink parent;

    public ByteSink(ByteSink parent) {
        this.parent = parent;
    }

    public abstract void write(BitArray sink, byte[] bytes);
}
