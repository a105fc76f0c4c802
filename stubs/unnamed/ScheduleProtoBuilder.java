// Stand-in: the generated builder of ScheduleProto (library code whose name was lost), starting from its default instance.
package unnamed;

public final class ScheduleProtoBuilder extends ProtoBuilderBase<ScheduleProto, ScheduleProtoBuilder> {
    // The parameter only tells this constructor apart (R8's marker class); it is unused.
    public ScheduleProtoBuilder(Object marker) {
        super(ScheduleProto.DEFAULT_INSTANCE);
    }
}
