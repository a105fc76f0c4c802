/*
 * Parses and checks a public-key message, then produces a freshly generated private-key message on
 * the same elliptic curve. createKeyFormat parses bytes into an EciesPublicKey, and
 * validateKeyFormat passes its params to ThemeColors.validateParams. createKey reads the curve
 * from those params, generates a new EC key pair through CryptoEngineFactory, and packs the new
 * public point and private scalar into nested messages. The incoming key supplies only parameters,
 * and its own point is not read.
 */
package unnamed;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;

public final class EcdsaKeyFactory extends KeyFormatFactory {
    /**
     * The manager argument is not stored; only the class reaches the superclass.
     */
    public EcdsaKeyFactory(EciesPrivateKeyManager manager, Class class1) {
        super(class1);
    }

    @Override
    public final MessageLite createKeyFormat(ByteBlob bytes) {
        // Parsing uses an empty extension registry, so no extensions are resolved.
        ExtensionRegistry registry = ExtensionRegistry.getEmpty();
        return (EciesPublicKey) ProtoMessage.parseFrom(EciesPublicKey.DEFAULT_INSTANCE, bytes, registry);
    }

    @Override
    public final void validateKeyFormat(MessageLite publicKeyProto) {
        HybridParams ecdsaParamsProto = ((EciesPublicKey) publicKeyProto).getParams();
        ThemeColors.validateParams(ecdsaParamsProto);
    }

    @Override
    public final Object createKey(MessageLite publicKeyProto) {
        try {
            EciesPublicKey eciesPublicKey = (EciesPublicKey) publicKeyProto;
            // Maps the curve type in the KEM params to a curve spec, and the generator is then
            // initialized on that curve.
            ECParameterSpec params = ThemeColors.getCurveSpec(ThemeColors.toCurveType(eciesPublicKey.getParams().getKemParams().getCurveType()));
            KeyPairGenerator keyPairGenerator = CryptoEngineFactory.KEY_PAIR_GENERATOR.getInstance("");
            keyPairGenerator.initialize(params);
            KeyPair keyPair = keyPairGenerator.generateKeyPair();
            ECPublicKey ecPublicKey = (ECPublicKey) keyPair.getPublic();
            ECPrivateKey ecPrivateKey = (ECPrivateKey) keyPair.getPrivate();
            ECPoint w = ecPublicKey.getW();
            ProtoBuilderBase publicKeyBuilder = (EcPublicKeyMessageBuilder) ScheduleOptions.DEFAULT_INSTANCE.createBuilder();
            // Each mutation is preceded by this check: once the builder has been built,
            // copyOnWrite gives it its own instance so the message already built is not changed.
            if (publicKeyBuilder.isBuilt) {
                publicKeyBuilder.copyOnWrite();
                publicKeyBuilder.isBuilt = false;
            }
            ((ScheduleOptions) publicKeyBuilder.instance).zzb = 0;
            HybridParams keyParams = eciesPublicKey.getParams();
            if (publicKeyBuilder.isBuilt) {
                publicKeyBuilder.copyOnWrite();
                publicKeyBuilder.isBuilt = false;
            }
            ScheduleOptions.setParams((ScheduleOptions) publicKeyBuilder.instance, keyParams);
            // BigInteger.toByteArray gives minimal big-endian two's complement, so a coordinate
            // whose top bit is set gets a leading zero byte, e.g. 0x80 becomes {0x00, 0x80}.
            ByteBlob x = ByteBlob.copyFrom(w.getAffineX().toByteArray());
            if (publicKeyBuilder.isBuilt) {
                publicKeyBuilder.copyOnWrite();
                publicKeyBuilder.isBuilt = false;
            }
            ScheduleOptions.setX((ScheduleOptions) publicKeyBuilder.instance, x);
            ByteBlob y = ByteBlob.copyFrom(w.getAffineY().toByteArray());
            if (publicKeyBuilder.isBuilt) {
                publicKeyBuilder.copyOnWrite();
                publicKeyBuilder.isBuilt = false;
            }
            ScheduleOptions.setY((ScheduleOptions) publicKeyBuilder.instance, y);
            ScheduleOptions publicKey = (ScheduleOptions) publicKeyBuilder.build();
            ProtoBuilderBase privateKeyBuilder = (ScheduleProtoBuilder) ScheduleProto.DEFAULT_INSTANCE.createBuilder();
            if (privateKeyBuilder.isBuilt) {
                privateKeyBuilder.copyOnWrite();
                privateKeyBuilder.isBuilt = false;
            }
            ((ScheduleProto) privateKeyBuilder.instance).bitField = 0;
            if (privateKeyBuilder.isBuilt) {
                privateKeyBuilder.copyOnWrite();
                privateKeyBuilder.isBuilt = false;
            }
            // The private-key message embeds the public-key message just built, then takes the
            // private scalar S as its payload.
            ScheduleProto.setOptions((ScheduleProto) privateKeyBuilder.instance, publicKey);
            ByteBlob s = ByteBlob.copyFrom(ecPrivateKey.getS().toByteArray());
            if (privateKeyBuilder.isBuilt) {
                privateKeyBuilder.copyOnWrite();
                privateKeyBuilder.isBuilt = false;
            }
            ScheduleProto.setPayload((ScheduleProto) privateKeyBuilder.instance, s);
            return (ScheduleProto) privateKeyBuilder.build();
        } catch (Throwable thrown) {
            // Checked exceptions such as GeneralSecurityException leave this method unwrapped,
            // despite there being no throws clause.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast unchecked, so the original throwable itself is thrown; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
