// Stand-in: Guava's Splitter.Strategy: gives the pieces of a text for a splitter.
package unnamed;

import java.util.Iterator;

public interface SplitStrategy {
    Iterator iterator(TextSplitter splitter, CharSequence toSplit);
}
