/*
 * Registry of ContentEncoding instances keyed by getName(); DEFAULT starts with Gzip and Identity.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class ProviderRegistry {
    public static final ProviderRegistry DEFAULT = new ProviderRegistry(new ContentEncoding.Gzip(), ContentEncoding.Identity.INSTANCE);
    public final ConcurrentMap<String, ContentEncoding> providers = new ConcurrentHashMap<>();

    public ProviderRegistry(ContentEncoding... codecs) {
        for (ContentEncoding c : codecs) {
            // A later codec whose name is already present replaces the earlier entry.
            providers.put(c.getName(), c);
        }
    }
}
