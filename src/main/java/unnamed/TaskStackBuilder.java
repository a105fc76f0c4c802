/*
 * Holds a Context and an ordered list of Intents that it iterates in list order; the nested
 * interface declares a way to supply a parent-activity Intent.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Iterator;

public final class TaskStackBuilder implements Iterable<Intent> {
    public final Context context;
    public final ArrayList<Intent> intents = new ArrayList<>();

    public interface SupportParentProvider {
        Intent getSupportParentActivityIntent();
    }

    public TaskStackBuilder(Context context) {
        this.context = context;
    }

    @Override
    @Deprecated
    public final Iterator<Intent> iterator() {
        // The iterator walks the live list, not a copy.
        return this.intents.iterator();
    }
}
