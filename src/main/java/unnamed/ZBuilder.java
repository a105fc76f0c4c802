/*
 * Builder for ZMessage; both constructors start it from ZMessage's default instance.
 */
package unnamed;

public final class ZBuilder extends ProtoBuilderBase<ZMessage, ZBuilder> implements MessageLiteOrBuilder {
    public ZBuilder(BuilderMarker marker) {
        super(ZMessage.DEFAULT_INSTANCE);
    }

    public ZBuilder() {
        super(ZMessage.DEFAULT_INSTANCE);
    }
}
