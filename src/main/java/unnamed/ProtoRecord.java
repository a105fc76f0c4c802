/*
 * Message type whose single default instance is built when the class loads and registered in
 * ProtoMessage.defaultInstances under its class. dynamicMethod answers by the index methodId minus
 * 1, returning byte 1, a MessageInfo over the default instance, a new instance, a new builder, or
 * the default instance; other indexes return null.
 */
package unnamed;

public final class ProtoRecord extends ProtoMessage<ProtoRecord, ProtoRecordBuilder> implements MessageLiteOrBuilder {
    public static final ProtoRecord DEFAULT_INSTANCE;
    public int bitField;

    static {
        ProtoRecord instance = new ProtoRecord();
        DEFAULT_INSTANCE = instance;
        ProtoMessage.defaultInstances.put(ProtoRecord.class, instance);
    }

    @Override
    public final Object dynamicMethod(int methodId, Object arg0, Object arg1) {
        int index = methodId - 1;
        // E.g. methodId 4 gives index 3 and a fresh ProtoRecord, while methodId 2 gives index 1,
        // which has no case and returns null.
        switch (index) {
            case 0: {
                return Byte.valueOf((byte) 1);
            }
            case 2: {
                Object[] info = {""};

                ProtoRecord instance = DEFAULT_INSTANCE;

                return new MessageInfo(instance, "", info);
            }
            case 3: {
                return new ProtoRecord();
            }
            case 4: {
                return new ProtoRecordBuilder(null);
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
            default: {
                return null;
            }
        }
    }

}
