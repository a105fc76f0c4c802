// Stand-in: the parser gRPC's NameResolver.Factory makes (an anonymous class, obfuscated Ny0$c$a),
// which hands a raw service config to the parser of the Args it captured (val$a).
package unnamed;

import java.util.Map;

public class Ny0$c$a extends Ny0.g {
    public final Ny0.a val$a;

    public Ny0$c$a(Ny0.a args) {
        this.val$a = args;
    }

    @Override
    public Ny0.b a(Map<String, ?> rawConfig) {
        return val$a.d.a(rawConfig);
    }
}
