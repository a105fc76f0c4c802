/*
 * Integer division and base-2 logarithm of ints under a java.math RoundingMode, computed with
 * plain int arithmetic and bit tricks.
 */
package unnamed;

import java.math.RoundingMode;

public final class IntegerRounding {
    public static int divide(int p, int q, RoundingMode roundingMode) {
        if (roundingMode == null) {
            throw new NullPointerException();
        }
        if (q == 0) {
            throw new ArithmeticException("/ by zero");
        }
        // Java division truncates toward zero, so rem keeps p's sign; for -7 / 2, div is -3 and
        // rem is -1.
        int div = p / q;
        int rem = p - (q * div);
        if (rem == 0) {
            return div;
        }
        // +1 when p and q have the same sign, -1 otherwise
        int signum = ((p ^ q) >> 31) | 1;
        boolean increment;
        switch (roundingMode) {
            case UNNECESSARY:
                if (rem != 0) {
                    throw new ArithmeticException("mode was UNNECESSARY, but rounding was necessary");
                }
                increment = false;
                break;
            case DOWN:
                increment = false;
                break;
            case FLOOR:
                // For -7 / 2, signum is -1, so FLOOR steps -3 down to -4, while for 7 / 2 the
                // result stays 3.
                increment = signum < 0;
                break;
            case UP:
                increment = true;
                break;
            case CEILING:
                increment = signum > 0;
                break;
            case HALF_DOWN:
            case HALF_UP:
            case HALF_EVEN:
                int abs = Math.abs(rem);
                // Compares the remainder with the distance to the next multiple: negative below
                // half, zero at exactly half, positive above.
                int halfComparison = abs - (Math.abs(q) - abs);
                // For 7 / 2 with HALF_EVEN, halfComparison is 0 and div 3 is odd, so the result
                // rounds to 4; with HALF_DOWN it stays 3.
                increment = halfComparison == 0
                        ? roundingMode == RoundingMode.HALF_UP || (roundingMode == RoundingMode.HALF_EVEN & (div & 1) != 0)
                        : halfComparison > 0;
                break;
            default:
                throw new AssertionError();
        }
        return increment ? div + signum : div;
    }

    public static int log2(int p, RoundingMode roundingMode) {
        if (!(p > 0)) {
            throw new IllegalArgumentException("" + p + ") must be > 0");
        }
        switch (roundingMode) {
            case UNNECESSARY:
                boolean isPowerOfTwo = (p > 0) & ((p - 1) & p) == 0;
                if (!isPowerOfTwo) {
                    throw new ArithmeticException("mode was UNNECESSARY, but rounding was necessary");
                }
                // falls through
            case DOWN:
            case FLOOR:
                return 31 - Integer.numberOfLeadingZeros(p);
            case UP:
            case CEILING:
                // Taking p - 1 keeps exact powers exact: p = 4 gives 2 here and also in the floor
                // case, while p = 5 gives 3 here against 2 there.
                return 32 - Integer.numberOfLeadingZeros(p - 1);
            case HALF_DOWN:
            case HALF_UP:
            case HALF_EVEN:
                int numberOfLeadingZeros = Integer.numberOfLeadingZeros(p);
                // Adds the sign bit of a subtraction to the floor result, so the answer is either
                // the floor or one above it.
                return 31 - numberOfLeadingZeros + (~~((-1257966797 >>> numberOfLeadingZeros) - p) >>> 31);
            default:
                throw new AssertionError();
        }
    }
}
