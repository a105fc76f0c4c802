package unnamed;

/**
 * Represents an encoding state.
 */
public final class EncodingState {
    /**
     * The empty encoding state.
     */
    public static final EncodingState EMPTY =
            new EncodingState(ByteSink.EMPTY, 0, 0, 0);

    /**
     * Adds a literal's bits to the EncodingState.
     */
    public EncodingState addLiteral(int value) {
        ByteSink newPrev = prev;
        int newMode = mode;
        int newBits = bits;

        if (newMode == 4 || newMode == 2) {
            int cost = EncodingTables.COSTS[newMode][0];
            newPrev = new SymbolSink(
                    newPrev,
                    cost & 0xFFFF /* code */,
                    cost >> 16 /* numBits */);
            newBits += cost >> 16;
            newMode = 0;
        }

        int cost = length == 0 || length == 31 ? 18 :
                length == 62 ? 9 : 8;

        EncodingState result = new EncodingState(
                newPrev,
                newMode,
                length + 1,
                newBits + cost);
        if (result.length == 2078) {
            // The literal run is at its maximum length, so flush it.
            return result.flushLiterals(value + 1);
        } else {
            return result;
        }
    }

    /**
     * Flushes any cached up literals as a literal run
     * and returns the result.
     * <p>
     * If no literals have been cached, this is a no-op.
     */
    public EncodingState flushLiterals(int value) {
        if (length == 0) {
            return this;
        }

        return new EncodingState(
                new LiteralSink(prev, value - length, length),
                mode,
                0,
                bits);
    }

    /**
     * Switches to the given mode if needed and adds a symbol in it.
     */
    public EncodingState addCopy(int operation, int cost) {
        int newBits = bits;
        ByteSink newPrev = prev;
        int newMode = mode;
        if (operation != newMode) {
            int conversion = EncodingTables.COSTS[newMode][operation];
            newPrev = new SymbolSink(
                    newPrev,
                    conversion & 0xFFFF /* code */,
                    conversion >> 16 /* numBits */);
            newBits += conversion >> 16;
        }
        // Mode 2 uses 4-bit symbols, the other modes 5-bit ones.
        EncodingState result = new EncodingState(
                new SymbolSink(
                        newPrev,
                        cost,
                        operation == 2 ? 4 : 5),
                operation,
                0,
                newBits + (operation == 2 ? 4 : 5));
        return result;
    }

    /**
     * Adds a symbol from the distance table followed by a 5-bit
     * value to the EncodingState, keeping the current mode.
     */
    public EncodingState addDistance(int nbits, int value) {
        ByteSink newPrev = prev;
        int newBits = bits;
        int symbolWidth = mode == 2 ? 4 : 5;

        newPrev = new SymbolSink(
                newPrev,
                EncodingTables.DISTANCE_COSTS[mode][nbits],
                symbolWidth);
        newBits += symbolWidth;

        newPrev = new SymbolSink(newPrev, value, 5);
        newBits += 5;

        return new EncodingState(newPrev, mode, 0, newBits);
    }

    public EncodingState(
            ByteSink prev,
            int mode,
            int length,
            int bits) {
        this.prev = prev;
        this.mode = mode;
        // Pending literals length.  Currently max 2078.
        this.length = length;
        this.bits = bits;
    }

    /**
     * Returns true if this EncodingState, switched to the mode of
     * the specified one, takes no more bits than it.
     */
    public boolean fitsWithin(EncodingState other) {
        int cost = bits;
        cost +=
                (EncodingTables.COSTS[mode][other.mode] >> 16);
        if (other.length > 0) {
            if (length == 0 || length > other.length) {
                // Penalty for a literal run still to be flushed.
                cost += 10;
            }
        }
        return cost <= other.bits;
    }

    /**
     * Returns a rough string representation of this EncodingState.
     */
    @Override
    public String toString() {
        return String.format(
                "%s bits=%d bytes=%d",
                EncodingTables.MODE_NAMES[mode],
                bits,
                length);
    }

    /**
     * Previous ByteSink in the chain.
     */
    public final ByteSink prev;

    /**
     * Current mode.
     */
    public final int mode;

    /**
     * Current literal run length up to 2078 bytes.
     */
    public final int length;

    /**
     * Raw bit count so far.
     */
    public final int bits;
}
