/*
 * Builds an EnvelopeCipher from an EnvelopeKey: the config's label is looked up as a KMS key URI
 * in KmsClientRegistry, that client's keyset is fetched, and a null config or inner config falls
 * back to its DEFAULT_INSTANCE.
 */
package unnamed;

import java.security.GeneralSecurityException;

public final class EncryptedKeyFactory extends PrimitiveFactory
{
  public EncryptedKeyFactory( Class keyClass)
  {
    super(keyClass);
  }
  
  @Override
  public final Object getPrimitive( Object keyFormat) throws GeneralSecurityException
  {
    EnvelopeKey key = (EnvelopeKey)keyFormat;
    String keyUri = key.config == null ? SettingProto.DEFAULT_INSTANCE.label : key.config.label;
    Keyset remoteCipher = KmsClientRegistry.getClient(keyUri).getKeyset(keyUri);
    SettingProto settings = key.config == null ? SettingProto.DEFAULT_INSTANCE : key.config;
    return new EnvelopeCipher(settings.config == null ? SettingConfig.DEFAULT_INSTANCE : settings.config, remoteCipher);
  }
}
