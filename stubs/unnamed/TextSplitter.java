// Stand-in: Guava's Splitter as its pattern strategy sees it: a strategy, and whether empty pieces
// are left out.
package unnamed;

import java.util.Iterator;

public class TextSplitter {
    public final SplitStrategy strategy;
    public final boolean omitEmptyStrings;

    public TextSplitter(SplitStrategy strategy, boolean omitEmptyStrings) {
        this.strategy = strategy;
        this.omitEmptyStrings = omitEmptyStrings;
    }

    /**
     * Guava's split returns an Iterable, while this stub returns the strategy's Iterator.
     */
    public Iterator split(CharSequence text) {
        return strategy.iterator(this, text);
    }
}
