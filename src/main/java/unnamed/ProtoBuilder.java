/*
 * Builder for EciesPublicKey messages; both constructors seed the base with the shared default
 * instance, and the ProtoBuilder2 argument is ignored.
 */
package unnamed;

public final class ProtoBuilder extends ProtoBuilderBase<EciesPublicKey, ProtoBuilder> implements MessageLiteOrBuilder {
    public ProtoBuilder() {
        super(EciesPublicKey.DEFAULT_INSTANCE);
    }

    public ProtoBuilder(ProtoBuilder2 marker) {
        super(EciesPublicKey.DEFAULT_INSTANCE);
    }
}
