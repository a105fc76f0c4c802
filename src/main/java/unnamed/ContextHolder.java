package unnamed;

import android.content.Context;

public final class ContextHolder extends BaseContext {
    public ContextHolder(Context base) {
        super(base);
    }
}
