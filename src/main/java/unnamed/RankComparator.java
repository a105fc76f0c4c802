package unnamed;

import java.util.Comparator;

public class RankComparator implements Comparator {
    public final Ranker ranker;

    public RankComparator(Ranker ranker) {
        this.ranker = ranker;
    }

    @Override
    public int compare(Object o1, Object o2) {
        int diff = this.ranker.getRank(o1) - this.ranker.getRank(o2);
        if (diff != 0) {
            return diff;
        }
        return o1.getClass().getName().compareTo(o2.getClass().getName());
    }
}
