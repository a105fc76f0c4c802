// Stand-in: gRPC's BackoffPolicy, as ExponentialBackoff implements it; Provider is its (memberless here) factory.
package unnamed;

public interface RetryPolicy {
    long nextBackoffNanos();

    interface Provider {
    }
}
