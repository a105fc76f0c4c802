// Stand-in: gRPC's NameResolver (obfuscated Ny0) with the nested types its internals name:
// a = Args (d: its service-config parser), b = ConfigOrError, c = Factory, d and g = ServiceConfigParser.
package unnamed;

import java.util.Map;

public abstract class Ny0 {
    public static final class a {
        public final g d;

        public a(g d) {
            this.d = d;
        }
    }

    public static final class b {
        public final Object config;

        public b(Object config) {
            this.config = config;
        }
    }

    public abstract static class c {
    }

    public abstract static class d {
    }

    public abstract static class g extends d {
        public abstract b a(Map<String, ?> rawConfig);
    }
}
