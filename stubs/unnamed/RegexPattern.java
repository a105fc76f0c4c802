// Stand-in: Guava's JdkPattern: a CompiledPattern backed by a java.util.regex.Pattern.
package unnamed;

import java.util.regex.Pattern;

public final class RegexPattern extends CompiledPattern {
    public final Pattern pattern;

    public RegexPattern(Pattern pattern) {
        this.pattern = pattern;
    }
}
