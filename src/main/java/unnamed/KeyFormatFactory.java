package unnamed;

/**
 * Creates keys of type {@code KeyT} from key format protos.
 *
 * @param <KeyFormatProtoT> the key format proto type
 * @param <KeyT> the type of the created keys
 */
public abstract class KeyFormatFactory<KeyFormatProtoT extends MessageLite, KeyT> {
    public KeyFormatFactory(Class<KeyFormatProtoT> keyFormatClass) {
        this.keyFormatClass = keyFormatClass;
    }

    /**
     * @return a new {@code KeyT} for the given format.
     */
    public abstract KeyT createKey(KeyFormatProtoT format);

    /**
     * Checks the given key format.
     */
    public abstract void validateKeyFormat(KeyFormatProtoT format);

    /**
     * @return a key format built from the given bytes.
     */
    public abstract KeyFormatProtoT createKeyFormat(ByteBlob eventList);

    /** The class object of the key format proto. */
    public final Class<KeyFormatProtoT> keyFormatClass;
}
