/*
 * Android Handler bound to a given Looper, optionally with a callback, whose message dispatch is
 * fixed to the base Handler's behaviour.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class ClickHandler extends Handler {
    public ClickHandler(Looper looper) {
        super(looper);
    }

    public ClickHandler(Looper looper, Handler.Callback callback) {
        super(looper, callback);
    }

    /**
     * Declared final, so no subclass can change how messages are routed to the callback or
     * handleMessage.
     */
    @Override // android.os.Handler
    public final void dispatchMessage(Message message) {
        super.dispatchMessage(message);
    }
}
