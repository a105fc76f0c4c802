/*
 * Builder for ZMessageAlt, started from ZMessageAlt's default instance.
 */
package unnamed;

public final class ZBuilderAlt extends ProtoBuilderBase<ZMessageAlt, ZBuilderAlt> implements MessageLiteOrBuilder {
    public ZBuilderAlt() {
        super(ZMessageAlt.DEFAULT_INSTANCE);
    }
}
