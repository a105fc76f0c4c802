// Stand-in: Tink's EllipticCurves, HybridUtil and EciesAeadHkdfValidators as the ECIES key
// managers call them (curve, hash and point-format lookups, checks); there are no curve tables here,
// so every call fails.
package unnamed;

import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.EllipticCurve;

public final class ThemeColors {
    private static UnsupportedOperationException unsupported() {
        return new UnsupportedOperationException("no elliptic-curve support in this stand-in");
    }

    public static int toCurveType(int ellipticCurveType) {
        throw unsupported();
    }

    public static ECParameterSpec getCurveSpec(int curveType) {
        throw unsupported();
    }

    public static void checkPointOnCurve(ECPoint point, EllipticCurve curve) {
        throw unsupported();
    }

    public static String toHashName(int hashType) {
        throw unsupported();
    }

    public static int toPointFormat(int ecPointFormat) {
        throw unsupported();
    }

    public static void validateParams(HybridParams params) {
        throw unsupported();
    }
}
