// Stand-in: Tink's PrimitiveSet as ServiceProvider sees it: the primitives of a keyset by key id,
// and the primary one.
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class KeyedPrimitives {
    public final Map<Integer, CryptoPrimitive> byKeyId = new LinkedHashMap<>();
    public CryptoPrimitive primary;

    public void add(int keyId, CryptoPrimitive primitive, boolean isPrimary) {
        // A repeated key id replaces its primitive here, while Tink's PrimitiveSet keeps both
        // entries.
        byKeyId.put(keyId, primitive);
        if (isPrimary) {
            primary = primitive;
        }
    }
}
