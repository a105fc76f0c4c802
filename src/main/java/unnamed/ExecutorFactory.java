/*
 * Builds single-thread executors with an unbounded FIFO queue, whose lone thread exits after 60
 * seconds idle and is recreated when new work arrives.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ExecutorFactory {
    public final ExecutorService newSingleThreadExecutor(int i) {
        ThreadFactory defaultThreadFactory = Executors.defaultThreadFactory();
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue(), defaultThreadFactory);
        // Without this the core thread would never time out, so the pool could not drop to zero
        // threads.
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        // The wrapper hides the ThreadPoolExecutor, so callers cannot cast back and reconfigure
        // it.
        return Executors.unconfigurableExecutorService(threadPoolExecutor);
    }
}
