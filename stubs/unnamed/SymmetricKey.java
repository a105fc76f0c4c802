// Stand-in: the generated key message KeyManagerImpl builds (a symmetric key of random bytes; library
// code whose name was lost): version, key bytes, its setter and a builder (SymmetricKeyBuilder).
package unnamed;

public final class SymmetricKey extends ProtoMessage<SymmetricKey, SymmetricKeyBuilder> {
    public static final SymmetricKey DEFAULT_INSTANCE = new SymmetricKey();

    public int version;
    public ByteBlob keyValue = ByteBlob.EMPTY;

    @Override
    public final Object dynamicMethod(int method, Object arg0, Object arg1) {
        switch (method) {
            case 4:
                return new SymmetricKey();
            case 5:
                return new SymmetricKeyBuilder();
            default:
                // Requests other than 4 and 5 get null in this stub, while a generated message
                // answers them.
                return null;
        }
    }

    public static void setKeyValue(SymmetricKey message, ByteBlob keyValue) {
        keyValue.getClass();
        message.keyValue = keyValue;
    }
}
