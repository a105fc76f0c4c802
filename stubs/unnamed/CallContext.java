// Stand-in: gRPC's Context (also seen as ResourcePool): ROOT, the Storage that says which context
// is current, and attach/detach, which make a context current on this thread and restore the previous one.
package unnamed;

public class CallContext {
    public static final CallContext ROOT = new CallContext();
    private static final ThreadLocal<CallContext> current = new ThreadLocal<>();

    public CallContext attach() {
        CallContext previous = current.get();
        current.set(this);
        return previous == null ? ROOT : previous;
    }

    /**
     * The previous context is restored without checking that this one is current; gRPC's
     * thread-local storage logs an error on that mismatch.
     */
    public void detach(CallContext previous) {
        current.set(previous == ROOT ? null : previous);
    }

    public abstract static class Storage {
        public abstract CallContext current();
    }
}
