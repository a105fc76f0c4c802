// Stand-in: the generated message ProtoBuilder builds, which Tink's ECIES key managers take (as
// EciesPrivateKeyManager's key format, also seen as EciesKeyFormat), with its default instance and
// its parameters.
package unnamed;

public final class EciesPublicKey extends ProtoMessage<EciesPublicKey, ProtoBuilder> {
    public static final EciesPublicKey DEFAULT_INSTANCE = new EciesPublicKey();

    public HybridParams params;

    public final HybridParams getParams() {
        return params == null ? HybridParams.DEFAULT_INSTANCE : params;
    }
}
