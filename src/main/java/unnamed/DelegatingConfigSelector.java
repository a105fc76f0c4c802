/*
 * Answers each metadata lookup by passing the map to the selector reached through the stored
 * delegate.
 */
package unnamed;

import java.util.Map;

public class DelegatingConfigSelector extends Ny0.g {
    public final Ny0.d delegate;

    public DelegatingConfigSelector(Ny0.c config, Ny0.d delegate) {
        this.delegate = delegate;
    }

    @Override
    public Ny0.b a(Map<String, ?> metadata) {
        return ((Ny0$c$a) delegate).val$a.d.a(metadata);
    }
}
