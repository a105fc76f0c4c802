// Stand-in: the Aztec encoder's binary-shift token: count bytes of the text from start, written as
// the shift code 31, the run length (5 bits, or 5 zero bits and 11 bits of length - 31 for long
// runs) and then the bytes, 8 bits each.
package unnamed;

import com.google.zxing.common.BitArray;

public final class LiteralSink extends ByteSink {
    public final int start;
    public final int count;

    public LiteralSink(ByteSink parent, int start, int count) {
        super(parent);
        this.start = start;
        this.count = count;
    }

    @Override
    public void write(BitArray sink, byte[] bytes) {
        sink.appendBits(31, 5);
        if (count <= 31) {
            sink.appendBits(count, 5);
        } else {
            sink.appendBits(0, 5);
            sink.appendBits(count - 31, 11);
        }
        for (int i = 0; i < count; i++) {
            sink.appendBits(bytes[start + i] & 0xFF, 8);
        }
    }
}
