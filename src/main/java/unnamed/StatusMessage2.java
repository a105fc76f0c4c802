/*
 * A protobuf lite message holding a status enum number, a label string and a byte payload. Its
 * shared default instance is registered in ProtoMessage.zzb when the class loads.
 */
package unnamed;

public final class StatusMessage2 extends ProtoMessage<StatusMessage2, ty> implements MessageLiteOrBuilder {
    public static final StatusMessage2 DEFAULT_INSTANCE;
    public int status_;
    public String label_ = "";
    public ByteBlob payload_ = ByteBlob.h;

    public static void setStatus(StatusMessage2 message, uy status) {
        if (status == null) {
            // throw null raises a NullPointerException, so a null status is rejected before any
            // field changes.
            throw null;
        }
        if (status == uy.UNRECOGNIZED) {
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }
        message.status_ = status.g;
    }

    @Override
    public final Object a(int method, Object arg, Object extra) {
        // The switch takes method - 1, so method 4 yields a new message and method 6 the shared
        // default; unknown values return null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 1:
            case 6:
                return null;
            case 2:
                Object[] fields = {"", "", ""};
                StatusMessage2 defaultInstance = DEFAULT_INSTANCE;
                return new MessageInfo(defaultInstance, "", fields);
            case 3:
                return new StatusMessage2();
            case 4:
                return new ty(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    public final uy getStatus() {
        // Numbers with no matching uy constant come back as UNRECOGNIZED rather than null.
        uy status = uy.a(this.status_);
        return status == null ? uy.UNRECOGNIZED : status;
    }

    static {
        StatusMessage2 defaultInstance = new StatusMessage2();
        DEFAULT_INSTANCE = defaultInstance;
        ProtoMessage.zzb.put(StatusMessage2.class, defaultInstance);
    }
}
