/*
 * Supplier wrapper that runs its delegate on the first successful get and returns the stored
 * result afterwards. Double-checked locking lets concurrent first callers share one computation.
 */
package unnamed;

import java.io.Serializable;
import java.util.function.Supplier;

public final class MemoizedSupplier<T> implements Supplier<T>, Serializable {
    public final Supplier<T> delegate;
    /**
     * volatile makes the value written just before this flag visible to any thread that sees the
     * flag true; both fields are transient, so a deserialized copy computes again.
     */
    public transient volatile boolean initialized;
    public transient T value;

    @Override
    public final T get() {
        if (!this.initialized) {
            synchronized (this) {
                if (!this.initialized) {
                    Supplier<T> supplier = this.delegate;

                    // If the delegate throws, initialized stays false and the next get retries.
                    T result = supplier.get();
                    this.value = result;
                    this.initialized = true;
                    return result;
                }
            }
        }
        return this.value;
    }

    @Override // java.lang.Object
    public final String toString() {
        Object obj;
        // Renders the cached value once computed, else the delegate, e.g.
        // Suppliers.memoize(<supplier that returned 5>).
        if (this.initialized) {
            String valueOf = String.valueOf(this.value);
            StringBuilder sb = new StringBuilder(valueOf.length() + 25);
            sb.append("<supplier that returned ");
            sb.append(valueOf);
            sb.append(">");
            obj = sb.toString();
        } else {
            obj = this.delegate;
        }
        String valueOf2 = String.valueOf(obj);
        StringBuilder sb2 = new StringBuilder(valueOf2.length() + 19);
        sb2.append("Suppliers.memoize(");
        sb2.append(valueOf2);
        sb2.append(")");
        return sb2.toString();
    }

    public MemoizedSupplier(Supplier<T> delegate) {
        if (delegate == null) {
            throw new NullPointerException();
        }
        this.delegate = delegate;
    }
}
