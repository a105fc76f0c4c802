// Stand-in: the generated builder of ScheduleOptions (Tink's ECIES public key), starting from its
// default instance.
package unnamed;

public final class EcPublicKeyMessageBuilder extends ProtoBuilderBase<ScheduleOptions, EcPublicKeyMessageBuilder> {
    public EcPublicKeyMessageBuilder() {
        super(ScheduleOptions.DEFAULT_INSTANCE);
    }
}
