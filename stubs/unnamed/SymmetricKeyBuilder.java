// Stand-in: the generated builder of SymmetricKey, starting from its default instance.
package unnamed;

public final class SymmetricKeyBuilder extends ProtoBuilderBase<SymmetricKey, SymmetricKeyBuilder> {
    public SymmetricKeyBuilder() {
        super(SymmetricKey.DEFAULT_INSTANCE);
    }
}
