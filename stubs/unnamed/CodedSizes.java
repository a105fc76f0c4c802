// Stand-in: protobuf-lite's CodedOutputStream size helpers (computeTagSize, computeUInt32SizeNoTag) as
// tagSize and varintSize; with no wire format here they throw.
package unnamed;

public final class CodedSizes {
    private CodedSizes() {
    }

    /**
     * Protobuf's computeTagSize returns the varint length of the field number shifted left by
     * three, so field 1 gives 1 byte and field 16 gives 2.
     */
    public static int tagSize(int fieldNumber) {
        throw new UnsupportedOperationException("stand-in: no wire format");
    }

    public static int varintSize(int value) {
        throw new UnsupportedOperationException("stand-in: no wire format");
    }
}
