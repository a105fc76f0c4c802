// Stand-in: gRPC's OkHttp channel provider (obfuscated oB0), the one hardcoded ServiceProviderLoader.
package unnamed;

public class oB0 extends ServiceProviderLoader {
}
