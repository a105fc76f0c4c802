// Stand-in: the generated message ProtoBuilder2 builds (library code whose name was lost), with its default instance; no fields are read.
package unnamed;

public final class BuiltMessage extends ProtoMessage<BuiltMessage, ProtoBuilder2> {
    public static final BuiltMessage DEFAULT_INSTANCE = new BuiltMessage();
}
