// Stand-in: the generated parameters message of Tink's ECIES keys (also seen as KeyParams in
// EcdsaKeyFactory): KEM and DEM parameters and the point format (its enum number).
package unnamed;

public final class HybridParams {
    public static final HybridParams DEFAULT_INSTANCE = new HybridParams();

    public KemParams kemParams;
    public DemParams demParams;
    public int pointFormat;

    public final KemParams getKemParams() {
        return kemParams == null ? KemParams.DEFAULT_INSTANCE : kemParams;
    }

    public final DemParams getDemParams() {
        return demParams == null ? DemParams.DEFAULT_INSTANCE : demParams;
    }

    public final int getPointFormat() {
        return pointFormat;
    }
}
