// Stand-in: protobuf-lite's SchemaUtil for mergeUnknownFields; with no schema it merges nothing and
// throws.
package unnamed;

public final class SchemaUtil {
    private SchemaUtil() {
    }

    public static <T> void mergeUnknownFields(UnknownFieldHandler<?, ?> schema, T message, T other) {
        throw new UnsupportedOperationException("stand-in: no schema");
    }
}
