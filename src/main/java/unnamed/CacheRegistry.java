/*
 * Keeps u6 caches by string name and, on clearAll, clears each cache before emptying the map
 * itself.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;

public class CacheRegistry {
    public final HashMap<String, u6> caches = new HashMap<>();

    public final void clearAll() {
        Iterator<u6> it = this.caches.values().iterator();
        while (it.hasNext()) {
            it.next().clear();
        }
        this.caches.clear();
    }
}
