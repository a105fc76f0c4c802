/*
 * Produces retry delays that start at one second, grow by a factor of 1.6 per call up to two
 * minutes, and each get random jitter of up to 20 percent either way.
 */
package unnamed;

import java.util.Random;
import java.util.concurrent.TimeUnit;

public final class ExponentialBackoff implements RetryPolicy {
    public Random random = new Random();
    public long initialDelayNanos = TimeUnit.SECONDS.toNanos(1);
    public long maxDelayNanos = TimeUnit.MINUTES.toNanos(2);
    public double multiplier = 1.6d;
    public double jitterRatio = 0.2d;
    public long currentDelayNanos = initialDelayNanos;

    @Override // unnamed.RetryPolicy
    public long nextBackoffNanos() {
        long delay = this.currentDelayNanos;
        double delayValue = delay;
        // The stored delay grows without jitter, so jitter never compounds: 1 s, 1.6 s, 2.56 s and
        // so on.
        this.currentDelayNanos = Math.min((long) (this.multiplier * delayValue), this.maxDelayNanos);
        double ratio = this.jitterRatio;
        double minJitter = -ratio * delayValue;
        double maxJitter = ratio * delayValue;
        Checks.checkArgument(maxJitter >= minJitter);
        // The result lies in [0.8, 1.2) times the delay, e.g. 0.8 to 1.2 s on the first call.
        return delay + ((long) ((this.random.nextDouble() * (maxJitter - minJitter)) + minJitter));
    }

    public static final class Builder implements RetryPolicy.Provider {
    }
}
