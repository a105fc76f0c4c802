// Stand-in: gRPC's Metadata (also seen as Ky0), the headers and trailers of a call, as a name-to-values map.
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Metadata {
    public final Map<String, List<String>> entries = new LinkedHashMap<>();

    public void put(String key, String value) {
        // Names keep their case here, while gRPC lowercases key names.
        List<String> values = entries.get(key);
        if (values == null) {
            values = new ArrayList<>();
            entries.put(key, values);
        }
        values.add(value);
    }
}
