// Stand-in: gRPC's ServiceProviders.loadAll: the providers of a type found by ServiceLoader and
// among the hardcoded classes, the available ones, highest priority first.
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ServiceLoader;

public final class ProviderLoader {
    public static <T> List<T> loadAll(Class<T> type, Iterable<Class<?>> hardcoded, ClassLoader classLoader, PriorityAccessor accessor) {
        List<T> candidates = new ArrayList<>();
        List<Class<?>> seen = new ArrayList<>();
        // This stub takes providers from both ServiceLoader and the hardcoded list; gRPC uses only
        // the hardcoded list on Android and only ServiceLoader elsewhere.
        for (T provider : ServiceLoader.load(type, classLoader)) {
            candidates.add(provider);
            seen.add(provider.getClass());
        }
        for (Class<?> candidate : hardcoded) {
            if (seen.contains(candidate) || !type.isAssignableFrom(candidate)) {
                continue;
            }
            // A hardcoded class whose constructor fails is skipped here; gRPC throws
            // ServiceConfigurationError instead.
            try {
                candidates.add(type.cast(candidate.getConstructor().newInstance()));
            } catch (ReflectiveOperationException e) {
                // a hardcoded class that can't be made is skipped
            }
        }
        List<T> available = new ArrayList<>();
        for (T provider : candidates) {
            if (accessor.isAvailable(provider)) {
                available.add(provider);
            }
        }
        Collections.sort(available, Collections.reverseOrder(new RankComparator(accessor)));
        return Collections.unmodifiableList(available);
    }
}
