// Stand-in: Guava's Splitter.SplittingIterator for a pattern: the pieces between the separators
// the matcher finds (empty matches are not separators), empty pieces left out when the splitter says so.
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class SplitIterator implements Iterator<String> {
    private final TextSplitter splitter;
    private final CharSequence toSplit;
    private final RegexMatcher matcher;
    private int offset;
    private String next;

    public SplitIterator(TextSplitter splitter, CharSequence toSplit, RegexMatcher matcher) {
        this.splitter = splitter;
        this.toSplit = toSplit;
        this.matcher = matcher;
    }

    private String advance() {
        while (offset >= 0) {
            int start = offset;
            int end;
            boolean found = false;
            int from = offset;
            while (from <= toSplit.length() && matcher.find(from)) {
                if (matcher.end() > matcher.start()) {
                    found = true;
                    break;
                }
                from = matcher.start() + 1;
            }
            if (found) {
                end = matcher.start();
                offset = matcher.end();
            } else {
                end = toSplit.length();
                offset = -1;
            }
            // This stub never trims pieces and has no limit, while Guava's iterator trims each
            // piece with the splitter's trimmer and stops splitting at its limit.
            String piece = toSplit.subSequence(start, end).toString();
            if (!piece.isEmpty() || !splitter.omitEmptyStrings) {
                return piece;
            }
        }
        return null;
    }

    @Override
    public boolean hasNext() {
        if (next == null) {
            next = advance();
        }
        return next != null;
    }

    @Override
    public String next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        String piece = next;
        next = null;
        return piece;
    }
}
