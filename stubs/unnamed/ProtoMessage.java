// Stand-in: protobuf-lite's GeneratedMessageLite (also seen as cG and ProtoMessageBase), the base of
// the generated messages: the default-instance registry (defaultInstances, also defaultInstanceMap and
// zzb), dynamicMethod (also dispatch and a; R8 turned MethodToInvoke into the ints 1..7: 4 = new
// instance, 5 = new builder), the unknown fields, builders, and parseFrom (also a), which parses nothing.
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ProtoMessage<MessageType extends ProtoMessage<MessageType, BuilderType>,
        BuilderType extends ProtoBuilderBase<MessageType, BuilderType>> implements MessageLite {
    public static final Map<Class<?>, ProtoMessage<?, ?>> defaultInstances = new ConcurrentHashMap<>();
    public static final Map<Class<?>, ProtoMessage<?, ?>> defaultInstanceMap = defaultInstances;
    public static final Map<Class<?>, ProtoMessage<?, ?>> zzb = defaultInstances;

    public UnknownFields unknownFields = UnknownFields.EMPTY;

    // A message overrides one of the three; each passes the call on to the next.
    public Object dynamicMethod(int method, Object arg0, Object arg1) {
        return dispatch(method, arg0, arg1);
    }

    public Object dispatch(int method, Object arg0, Object arg1) {
        return a(method, arg0, arg1);
    }

    /**
     * Because this gives null for every method, a message that overrides none of the three gets
     * null from newMutableInstance and createBuilder; in protobuf-lite every generated message
     * implements dynamicMethod.
     */
    public Object a(int method, Object arg0, Object arg1) {
        return null;
    }

    @SuppressWarnings("unchecked")
    public final MessageType newMutableInstance() {
        return (MessageType) dynamicMethod(4, null, null);
    }

    @SuppressWarnings("unchecked")
    public final BuilderType createBuilder() {
        return (BuilderType) dynamicMethod(5, null, null);
    }

    public final BuilderType newBuilderForType() {
        return createBuilder();
    }

    public final BuilderType newBuilder() {
        return createBuilder();
    }

    public final BuilderType b() {
        return createBuilder();
    }

    // Without a schema the new builder does not copy this message's fields.
    @Override
    public final BuilderType toBuilder() {
        return createBuilder();
    }

    /**
     * This stub always throws UnsupportedOperationException, while protobuf-lite parses the bytes
     * and throws InvalidProtocolBufferException only for bad input.
     */
    public static <T extends ProtoMessage<?, ?>> T parseFrom(T defaultInstance, ByteBlob data, ExtensionRegistry registry) {
        throw new UnsupportedOperationException("stand-in: no parsing");
    }

    public static <T extends ProtoMessage<?, ?>> T a(T defaultInstance, ByteBlob data, ExtensionRegistry registry) {
        return parseFrom(defaultInstance, data, registry);
    }
}
