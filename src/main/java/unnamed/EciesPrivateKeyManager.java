/*
 * Manages ECIES AEAD HKDF private keys under a fixed type URL. It parses serialized keys into
 * ScheduleProto and gives callers a key factory built on EcdsaKeyFactory. A key is accepted only
 * if it has a non-empty payload, passes the version check against 0 and has parameters that
 * ThemeColors.validateParams accepts.
 */
package unnamed;

import java.security.GeneralSecurityException;

public final class EciesPrivateKeyManager extends KeyManagerBase {
  private static final String TYPE_URL =
      "type.googleapis.com/google.crypto.tink.EciesAeadHkdfPrivateKey";

  public EciesPrivateKeyManager() {
    super(ScheduleProto.class,
        new KeyFactoryAdapter(EciesPublicKey.class));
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
    validatePrivateKey((ScheduleProto) key);
  }


  @Override
  public KeyFormatFactory<EciesPublicKey, ScheduleProto> keyFactory() {
    return new EcdsaKeyFactory(this, EciesPublicKey.class);
  }

  @Override
  public ScheduleProto createKey(ByteBlob serialized) {
    // An empty registry means no protobuf extensions are recognised while parsing.
    ExtensionRegistry registry = ExtensionRegistry.getEmptyRegistry();
    return (ScheduleProto) ProtoMessage.parseFrom(
        ScheduleProto.DEFAULT_INSTANCE, serialized, registry);
  }

  public static void validatePrivateKey(ScheduleProto key)
      throws GeneralSecurityException {
    // Rejecting an empty payload first means the version and parameter checks run only on keys
    // that carry material.
    if (key.payload.size() == 0) {
      throw new GeneralSecurityException("invalid ECIES private key");
    }
    KeyValidator.validateVersion(key.bitField, 0);
    ThemeColors.validateParams(key.getOptions().getParams());
  }
}
