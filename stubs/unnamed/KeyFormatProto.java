// Stand-in: the generated key format message MessageCodec parses (a key size; library code whose
// name was lost): the size and a builder type (KeyFormatProtoBuilder).
package unnamed;

public final class KeyFormatProto extends ProtoMessage<KeyFormatProto, KeyFormatProtoBuilder> {
    public static final KeyFormatProto DEFAULT_INSTANCE = new KeyFormatProto();

    public int value;

    @Override
    public final Object dynamicMethod(int method, Object arg0, Object arg1) {
        switch (method) {
            case 4:
                return new KeyFormatProto();
            case 5:
                return new KeyFormatProtoBuilder();
            default:
                return null;
        }
    }
}
