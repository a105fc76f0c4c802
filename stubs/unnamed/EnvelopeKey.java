// Stand-in: the generated key message EncryptedKeyFactory reads (Tink's KMS envelope AEAD key): its
// format, which names the remote key and the data key template.
package unnamed;

public final class EnvelopeKey {
    public SettingProto config;
}
