/*
 * Holds a concurrent map keyed by IdentityWeakReference with lists of throwables as values, plus a
 * reference queue for throwables.
 */
package unnamed;

import java.lang.ref.ReferenceQueue;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class ThrowableCache
{
    public final ConcurrentHashMap<IdentityWeakReference, List<Throwable>> exceptionsByType;
    public final ReferenceQueue<Throwable> referenceQueue;
    
    public ThrowableCache() {
        // Initial capacity 16, load factor 0.75, and concurrency level 10 for expected
        // simultaneous updaters.
        this.exceptionsByType = new ConcurrentHashMap<IdentityWeakReference, List<Throwable>>(16, 0.75f, 10);
        this.referenceQueue = new ReferenceQueue<Throwable>();
    }
}
