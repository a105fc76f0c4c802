// Stand-in: gRPC's InsightBuilder (obfuscated eA0): collects notes on a stream for debugging.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class eA0 {
    public final List<String> notes = new ArrayList<>();

    public eA0 append(Object note) {
        notes.add(String.valueOf(note));
        return this;
    }

    @Override
    public String toString() {
        return notes.toString();
    }
}
