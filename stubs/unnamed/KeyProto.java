// Stand-in: the generated key message MessageCodec builds (random key bytes of the format's size;
// library code whose name was lost): key bytes, version and a builder (KeyProtoBuilder).
package unnamed;

public final class KeyProto extends ProtoMessage<KeyProto, KeyProtoBuilder> {
    public static final KeyProto DEFAULT_INSTANCE = new KeyProto();

    public ByteBlob keyValue = ByteBlob.EMPTY;
    public int version;

    @Override
    public final Object dynamicMethod(int method, Object arg0, Object arg1) {
        switch (method) {
            case 4:
                return new KeyProto();
            case 5:
                return new KeyProtoBuilder();
            default:
                return null;
        }
    }
}
