// Stand-in: protobuf-lite's Internal.ProtobufList: a list that says whether it may be changed and
// makes a changeable copy of itself.
package unnamed;

import java.util.List;

public interface ProtoList<E> extends List<E> {
    boolean isModifiable();

    ProtoList<E> mutableCopyWithCapacity(int capacity);
}
