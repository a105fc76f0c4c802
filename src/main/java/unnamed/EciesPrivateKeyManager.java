package unnamed;

import java.security.GeneralSecurityException;

public final class EciesPrivateKeyManager extends KeyManagerBase {
  private static final String TYPE_URL =
      "type.googleapis.com/google.crypto.tink.EciesAeadHkdfPrivateKey";

  public EciesPrivateKeyManager() {
    super(EciesPrivateKey.class,
        new KeyFactoryAdapter(EciesKeyFormat.class));
  }

  @Override
  public String getKeyType() {
    return TYPE_URL;
  }

  @Override
  public KeyMaterialType keyMaterialType() {
    return KeyMaterialType.ASYMMETRIC_PRIVATE;
  }

  @Override
  public void validateKey(ProtoMessage key)
      throws GeneralSecurityException {
    validatePrivateKey((EciesPrivateKey) key);
  }


  @Override
  public KeyTypeManager<EciesPublicKey, EciesPrivateKey> keyFactory() {
    return new EcdsaKeyFactory(this, EciesPublicKey.class);
  }

  @Override
  public EciesPrivateKey createKey(ByteBlob serialized) {
    ExtensionRegistry registry = ExtensionRegistry.getEmptyRegistry();
    return (EciesPrivateKey) ProtoMessageBase.parseFrom(
        EciesPrivateKey.DEFAULT_INSTANCE, serialized, registry);
  }

  public static void validatePrivateKey(EciesPrivateKey key)
      throws GeneralSecurityException {
    if (key.payload.size() == 0) {
      throw new GeneralSecurityException("invalid ECIES private key");
    }
    KeyValidation.validateVersion(key.bitField, 0);
    ThemeColors.validate(key.getOptions().getParameters());
  }
}
