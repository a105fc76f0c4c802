/*
 * Turns a ScheduleOptions message into a HybridEncrypter. It reads the curve, hash type, point
 * format and salt from the nested HybridParams and KemParams. It then rebuilds the EC public key
 * from the x and y byte strings and checks that point against the curve. Finally it wraps the DEM
 * key template in a DemHelper.
 */
package unnamed;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;

public final class EcdsaPublicKeyDeserializer extends PrimitiveFactory {
    public EcdsaPublicKeyDeserializer(Class cls) {
        super(cls);
    }

    @Override
    public final Object getPrimitive(Object proto) throws GeneralSecurityException {
        ScheduleOptions zx = (ScheduleOptions) proto;
        HybridParams tx = zx.getParams();
        KemParams params = tx.getKemParams();
        int encoding = ThemeColors.toCurveType(params.getCurveType());
        byte[] xBytes = zx.x.toByteArray();
        byte[] yBytes = zx.y.toByteArray();
        ECParameterSpec ecSpec = ThemeColors.getCurveSpec(encoding);
        // Signum 1 reads the bytes as an unsigned big-endian number, so a leading byte such as
        // 0xFF still gives a positive coordinate.
        BigInteger x = new BigInteger(1, xBytes);
        BigInteger y = new BigInteger(1, yBytes);
        ECPoint point = new ECPoint(x, y);
        // The point is checked before the key spec and public key are built from it.
        ThemeColors.checkPointOnCurve(point, ecSpec.getCurve());
        ECPublicKeySpec pubKeySpec = new ECPublicKeySpec(point, ecSpec);
        ECPublicKey pubKey = (ECPublicKey) CryptoEngineFactory.KEY_FACTORY.getInstance("").generatePublic(pubKeySpec);
        DemHelper hash = new DemHelper(tx.getDemParams().getKeyTemplate());
        return new HybridEncrypter(pubKey, params.salt.toByteArray(), ThemeColors.toHashName(params.getHashType()),
                ThemeColors.toPointFormat(tx.getPointFormat()), hash);
    }
}
