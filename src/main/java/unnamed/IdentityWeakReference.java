/*
 * Weak reference to a Throwable whose equals and hashCode follow the referent's identity, not its
 * own equals, so it can key hash-based lookups and be queued once collected.
 */
package unnamed;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 * Usa la identidad del objeto referenciado (==) para la igualdad.
 */
public final class IdentityWeakReference extends WeakReference<Throwable> {
    /**
     * Captured at construction so the hash stays the same after the referent is cleared.
     */
    public final int identityHash;

    public IdentityWeakReference(Throwable throwable, ReferenceQueue<Throwable> queue) {
        super(throwable, queue);
        identityHash = System.identityHashCode(throwable);
    }

    @Override
    public final boolean equals(Object o) {
        if (o == null || o.getClass() != IdentityWeakReference.class) {
            return false;
        }
        if (this == o) {
            return true;
        }
        IdentityWeakReference ref = (IdentityWeakReference) o;
        return identityHash == ref.identityHash && get() == ref.get();
    }

    @Override
    public final int hashCode() {
        return identityHash;
    }
}
