/* Stand-in helper (not part of the real library): completes gms Tasks later on the main looper,
 * as the real Firebase client does, so listeners (also those added after completion) run there. */
package com.google.firebase;

import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class StandInTasks {
    private static Handler handler;

    private StandInTasks() {}

    public static synchronized Handler main() {
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static void post(Runnable r) {
        main().post(r);
    }

    public static <T> Task<T> succeed(final T result) {
        final TaskCompletionSource<T> source = new TaskCompletionSource<>();
        post(() -> source.setResult(result));
        return source.getTask();
    }

    public static <T> Task<T> fail(final Exception e) {
        final TaskCompletionSource<T> source = new TaskCompletionSource<>();
        post(() -> source.setException(e));
        return source.getTask();
    }
}
