// Stand-in: gRPC's Attributes (obfuscated Xx0) for its Key type c, a named, typed key.
package unnamed;

public final class Xx0 {
    public static final class c<T> {
        public final String debugString;

        public c(String debugString) {
            this.debugString = debugString;
        }

        @Override
        public String toString() {
            return debugString;
        }
    }
}
