// Stand-in: the generated metadata message StatusMessage holds (library code whose name was lost): only its default instance.
package unnamed;

public final class StatusMetadata {
    public static final StatusMetadata DEFAULT_INSTANCE = new StatusMetadata();
}
