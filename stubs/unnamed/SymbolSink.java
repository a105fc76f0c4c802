// Stand-in: the Aztec encoder's simple token (also seen as RangeByteSink): one code of a given bit
// width, appended after the tokens before it.
package unnamed;

import com.google.zxing.common.BitArray;

public final class SymbolSink extends ByteSink {
    public final int value;
    public final int bitCount;

    public SymbolSink(ByteSink parent, int value, int bitCount) {
        super(parent);
        this.value = value;
        this.bitCount = bitCount;
    }

    @Override
    public void write(BitArray sink, byte[] bytes) {
        sink.appendBits(value, bitCount);
    }
}
