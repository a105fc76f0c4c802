// Stand-in: protobuf-lite's ExtensionRegistryLite (also seen as QF, ParseRegistry and
// ExtensionRegistryLite): only the empty registry, under the names getEmptyRegistry, empty, getEmpty and a.
package unnamed;

public final class ExtensionRegistry {
    private static final ExtensionRegistry EMPTY = new ExtensionRegistry();

    private ExtensionRegistry() {
    }

    public static ExtensionRegistry getEmptyRegistry() {
        return EMPTY;
    }

    public static ExtensionRegistry empty() {
        return EMPTY;
    }

    public static ExtensionRegistry getEmpty() {
        return EMPTY;
    }

    public static ExtensionRegistry a() {
        return EMPTY;
    }
}
