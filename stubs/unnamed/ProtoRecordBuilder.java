// Stand-in: the generated builder of ProtoRecord (library code whose name was lost), starting from its default instance.
package unnamed;

public final class ProtoRecordBuilder extends ProtoBuilderBase<ProtoRecord, ProtoRecordBuilder> {
    // The parameter only tells this constructor apart (R8's marker class); it is unused.
    public ProtoRecordBuilder(Object marker) {
        super(ProtoRecord.DEFAULT_INSTANCE);
    }
}
