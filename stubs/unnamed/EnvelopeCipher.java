// Stand-in: Tink's KmsEnvelopeAead as EncryptedKeyFactory makes it (data key template and the remote
// AEAD from the KMS client); no cipher here.
package unnamed;

public final class EnvelopeCipher {
    /**
     * Keeps neither argument, unlike Tink's KmsEnvelopeAead.
     */
    public EnvelopeCipher(SettingConfig dekTemplate, Keyset remote) {
    }
}
