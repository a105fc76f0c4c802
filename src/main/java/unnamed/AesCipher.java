package unnamed;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES decryption of a ciphertext prefixed with its IV, using a
 * thread-local AES/CTR Cipher from CryptoEngineFactory.
 */
public final class AesCipher implements Dz {
    public AesCipher(final byte[] keyBytes, int ivSize)
            throws GeneralSecurityException {
        KeyValidator.validateKeySize(keyBytes.length);
        keySpec = new SecretKeySpec(keyBytes, "AES");
        blockSize = cipherLocal.get().getBlockSize();
        if (ivSize < 12 || ivSize > blockSize) {
            throw new GeneralSecurityException("invalid IV size");
        }
        this.ivSize = ivSize;
    }


    /**
     * @param ciphertext the IV followed by the encrypted bytes
     * @return the decrypted bytes
     */
    @Override
    public final byte[] a(final byte[] ciphertext)
            throws GeneralSecurityException {
        // Check if the ciphertext is at least the length of IV.
        final int ctSize = ciphertext.length;
        if (ctSize < ivSize) {
            throw new GeneralSecurityException("ciphertext too short");
        }

        byte[] iv = new byte[ivSize];
        System.arraycopy(ciphertext, 0, iv, 0, ivSize);

        final int plaintextLength = ctSize - ivSize;
        final byte[] plainText = new byte[plaintextLength];

        Cipher cipher = cipherLocal.get();
        // The IV is zero-padded to the cipher's block size.
        byte[] tweak = new byte[blockSize];
        System.arraycopy(iv, 0, tweak, 0, ivSize);
        IvParameterSpec params = new IvParameterSpec(tweak);
        cipher.init(Cipher.DECRYPT_MODE, keySpec, params);
        int written = cipher.doFinal(
                ciphertext, ivSize, plaintextLength, plainText, 0);
        if (written != plaintextLength) {
            throw new GeneralSecurityException(
                    "stored output's length does not match input's length");
        }
        return plainText;
    }

    public final SecretKeySpec keySpec;
    public final int ivSize;
    public final int blockSize;
    public static final ThreadLocal<Cipher> cipherLocal = ThreadLocal.withInitial(() -> {
        try {
            return (Cipher) CryptoEngineFactory.CIPHER.getInstance("AES/CTR/NoPadding");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    });


}
