// Stand-in: protobuf-lite's ProtobufArrayList: an ArrayList that is a ProtoList; EMPTY is the shared
// empty list, which says it may not be changed, and copies of a list may be.
package unnamed;

import java.util.ArrayList;

public final class ProtoLists<E> extends ArrayList<E> implements ProtoList<E> {
    /**
     * No method in this stub checks modifiable, so adding to EMPTY works; protobuf's list throws
     * UnsupportedOperationException on any change once it is immutable.
     */
    public static final ProtoLists<Object> EMPTY = new ProtoLists<Object>(0, false);

    private final boolean modifiable;

    private ProtoLists(int capacity, boolean modifiable) {
        super(capacity);
        this.modifiable = modifiable;
    }

    @Override
    public boolean isModifiable() {
        return modifiable;
    }

    @Override
    public ProtoLists<E> mutableCopyWithCapacity(int capacity) {
        ProtoLists<E> copy = new ProtoLists<E>(Math.max(capacity, size()), true);
        copy.addAll(this);
        return copy;
    }
}
