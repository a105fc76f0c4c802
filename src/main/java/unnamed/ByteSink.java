package unnamed;

public abstract class ByteSink {
    public static final ByteSink EMPTY = new RangeByteSink(null, 0, 0);
    public final ByteSink parent;

    public ByteSink(ByteSink parent) {
        this.parent = parent;
    }

    /**
     * Subclasses write the given bytes to the supplied output.
     */
    public abstract void write(ByteOutput sink, byte[] bytes);
}
