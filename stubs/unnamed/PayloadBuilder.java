// Stand-in: the generated builder of PayloadMessage (library code whose name was lost), starting from its default instance.
package unnamed;

public final class PayloadBuilder extends ProtoBuilderBase<PayloadMessage, PayloadBuilder> {
    // The parameter only tells this constructor apart (R8's marker class); it is unused.
    public PayloadBuilder(Object marker) {
        super(PayloadMessage.DEFAULT_INSTANCE);
    }
}
