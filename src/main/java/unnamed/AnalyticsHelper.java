/*
 * Keeps a process-wide, insertion-ordered set of tags. setUserProperties removes before it adds,
 * so a tag in both lists ends up present, and a tag that is already present keeps its original
 * place.
 */
package unnamed;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The user's marketing tags ("Subscribed", "Not Subscribed", ...): each call adds the first
 * list and takes away the second. The tags are kept in memory for this process.
 */
public final class AnalyticsHelper {
    public static final Set<String> userTags = Collections.synchronizedSet(new LinkedHashSet<>());

    private AnalyticsHelper() {
    }

    public static void setUserProperties(String[] add, String[] remove) {
        for (String tag : remove) {
            userTags.remove(tag);
        }
        Collections.addAll(userTags, add);
    }
}
