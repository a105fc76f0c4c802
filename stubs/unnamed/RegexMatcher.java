// Stand-in: Guava's JdkMatcher: finds the separators of a text with a java.util.regex.Matcher.
package unnamed;

import java.util.regex.Matcher;

public final class RegexMatcher {
    public final Matcher matcher;

    public RegexMatcher(Matcher matcher) {
        this.matcher = matcher;
    }

    public boolean find(int from) {
        return matcher.find(from);
    }

    public int start() {
        return matcher.start();
    }

    public int end() {
        return matcher.end();
    }
}
