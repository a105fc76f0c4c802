// Stand-in: media's platform MediaController.Callback proxy, which holds the CallbackTarget it forwards to.
package unnamed;

import android.media.session.MediaController;

public class CallbackHandler<T extends CallbackTarget> extends MediaController.Callback {
    public final T target;

    public CallbackHandler(T target) {
        this.target = target;
    }
}
