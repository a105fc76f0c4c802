// Stand-in: protobuf-lite's UnknownFieldSetLite: the shared empty set EMPTY, create() for a new mutable
// one, and the fields the message set schema reads (count, tags, objects, memoizedSize, mutable).
package unnamed;

public final class UnknownFields {
    public static final UnknownFields EMPTY = new UnknownFields(false);

    public int count;
    public int[] tags = new int[0];
    public Object[] objects = new Object[0];
    public int memoizedSize = -1;
    public boolean mutable;

    private UnknownFields(boolean mutable) {
        this.mutable = mutable;
    }

    public static UnknownFields create() {
        return new UnknownFields(true);
    }
}
