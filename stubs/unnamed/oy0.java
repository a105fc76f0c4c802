// Stand-in: gRPC's Deadline (obfuscated oy0): the moment, in System.nanoTime terms, a call must end by.
package unnamed;

public final class oy0 {
    public final long deadlineNanos;

    public oy0(long deadlineNanos) {
        this.deadlineNanos = deadlineNanos;
    }

    public boolean isExpired() {
        return System.nanoTime() - deadlineNanos >= 0;
    }
}
