// Stand-in: the generated message ZBuilderAlt builds (library code whose name was lost), with its default instance; no fields are read.
package unnamed;

public final class ZMessageAlt extends ProtoMessage<ZMessageAlt, ZBuilderAlt> {
    public static final ZMessageAlt DEFAULT_INSTANCE = new ZMessageAlt();
}
