/*
 * Orders objects by the integer priority the accessor reports, lower first, and breaks ties by
 * comparing the objects' fully qualified class names alphabetically.
 */
package unnamed;

import java.util.Comparator;

public class RankComparator implements Comparator {
    public final PriorityAccessor accessor;

    public RankComparator(PriorityAccessor accessor) {
        this.accessor = accessor;
    }

    @Override
    public int compare(Object o1, Object o2) {
        int diff = this.accessor.getPriority(o1) - this.accessor.getPriority(o2);
        if (diff != 0) {
            return diff;
        }
        return o1.getClass().getName().compareTo(o2.getClass().getName());
    }
}
