/*
 * Keeps the current CallContext per thread in a ThreadLocal; current() falls back to
 * CallContext.ROOT when this thread has none set.
 */
package unnamed;

import java.util.logging.Logger;

public final class ThreadLocalContextStorage extends CallContext.Storage {
    public static final Logger LOG = Logger.getLogger(ThreadLocalContextStorage.class.getName());
    public static final ThreadLocal<CallContext> CURRENT_CONTEXT = new ThreadLocal<CallContext>();

    @Override
    public CallContext current() {
        CallContext current = CURRENT_CONTEXT.get();
        return current == null ? CallContext.ROOT : current;
    }
}
