/*
 * Splits text by a regular expression, creating a new matcher over the input for each iterator so
 * iterators do not share matching state.
 */
package unnamed;

import java.util.Iterator;

public final class PatternMatchProvider implements SplitStrategy {
    public final CompiledPattern pattern;

    @Override
    public final Iterator iterator(final TextSplitter input, CharSequence toSplit) {
        // The stored pattern must be a RegexPattern at runtime, or this cast throws
        // ClassCastException.
        RegexPattern imp = (RegexPattern) this.pattern;
        RegexMatcher matcher = new RegexMatcher(imp.pattern.matcher(toSplit));
        return new SplitIterator(input, toSplit, matcher);
    }

    public PatternMatchProvider(CompiledPattern pattern2) {
        pattern = pattern2;
    }
}
