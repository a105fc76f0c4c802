// Stand-in: the generated builder of StatusMessage (library code whose name was lost), starting from its default instance.
package unnamed;

public final class StatusBuilder extends ProtoBuilderBase<StatusMessage, StatusBuilder> {
    // The parameter only tells this constructor apart (R8's marker class); it is unused.
    public StatusBuilder(Object marker) {
        super(StatusMessage.DEFAULT_INSTANCE);
    }
}
