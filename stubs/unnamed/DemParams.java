// Stand-in: the generated DEM parameters message of Tink's ECIES keys: the template of the AEAD key.
package unnamed;

public final class DemParams {
    public static final DemParams DEFAULT_INSTANCE = new DemParams();

    public KeyTemplate keyTemplate;

    public final KeyTemplate getKeyTemplate() {
        return keyTemplate == null ? KeyTemplate.DEFAULT_INSTANCE : keyTemplate;
    }
}
