/*
 * Builder for BuiltMessage that starts from the shared default instance. Both constructors behave
 * the same, and the second ignores its argument.
 */
package unnamed;

public final class ProtoBuilder2 extends ProtoBuilderBase<BuiltMessage, ProtoBuilder2> implements MessageLiteOrBuilder {

    // Constructors
    public ProtoBuilder2() {
        super(BuiltMessage.DEFAULT_INSTANCE);
    }

    public ProtoBuilder2(EnumOrdinalMap2 enumOrdinalMap) {
        super(BuiltMessage.DEFAULT_INSTANCE);
    }
}
