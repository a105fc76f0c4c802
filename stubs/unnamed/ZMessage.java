// Stand-in: the generated message ZBuilder builds (library code whose name was lost), with its default instance; no fields are read.
package unnamed;

public final class ZMessage extends ProtoMessage<ZMessage, ZBuilder> {
    public static final ZMessage DEFAULT_INSTANCE = new ZMessage();
}
