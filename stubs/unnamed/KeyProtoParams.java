// Stand-in: the generated parameters message KeyProtoMessage2 holds (library code whose name was lost): only its default instance.
package unnamed;

public final class KeyProtoParams {
    public static final KeyProtoParams DEFAULT_INSTANCE = new KeyProtoParams();
}
