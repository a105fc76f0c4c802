// Stand-in: Play Core's logger: log(priority, format, args) formats and logs at that priority;
// a(error, message) logs an error with its cause.
package unnamed;

import android.util.Log;

public final class PlayCoreLogger {
    public final String tag;

    public PlayCoreLogger(String tag) {
        this.tag = tag;
    }

    public void log(int priority, String format, Object[] args) {
        if (Log.isLoggable(tag, priority)) {
            Log.println(priority, tag, args.length == 0 ? format : String.format(format, args));
        }
    }

    public void a(Throwable error, String message) {
        Log.e(tag, message, error);
    }
}
