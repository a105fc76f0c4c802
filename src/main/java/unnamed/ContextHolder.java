/*
 * Wraps a base Context without overriding anything, so calls delegate to it.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;

public final class ContextHolder extends ContextWrapper {
    public ContextHolder(Context base) {
        super(base);
    }
}
