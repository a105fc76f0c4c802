// Stand-in: the generated parameters message of CipherKey (Tink's AES-EAX parameters): its IV size.
package unnamed;

public final class CipherKeyParams {
    public static final CipherKeyParams DEFAULT_INSTANCE = new CipherKeyParams();

    public int ivSize;
}
