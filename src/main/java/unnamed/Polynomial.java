/*
 * Represents a polynomial whose coefficients belong to a GenericGF field, stored highest degree
 * first. The constructor strips leading zeros so index 0 is the leading term, which getDegree,
 * getCoefficient and isZero depend on. add and multiplyByMonomial build new arrays and pass them
 * through the same constructor, and toString prints terms from the highest degree down.
 */
package unnamed;

public final class Polynomial {
    /**
     * Index 0 holds the highest-degree coefficient; after construction it is nonzero unless the
     * array is exactly {0}.
     */
    public final int[] coefficients;
    public final GenericGF field;

    public Polynomial multiplyByMonomial(int degree, int coefficient) {
        if (degree < 0) {
            throw new IllegalArgumentException();
        } else if (coefficient == 0) {
            return this.field.c;
        } else {
            int size = this.coefficients.length;
            // The extra degree slots at the end stay zero, shifting every term up: {3, 1} with
            // degree 2 gives a length-4 array whose last two entries are 0.
            int[] product = new int[(size + degree)];
            for (int i = 0; i < size; i++) {
                product[i] = this.field.a(this.coefficients[i], coefficient);
            }
            return new Polynomial(this.field, product);
        }
    }

    public final String toString() {
        // Capacity is an estimate of eight characters per degree.
        StringBuilder result = new StringBuilder(getDegree() * 8);
        for (int degree = getDegree(); degree >= 0; degree--) {
            int coefficient = getCoefficient(degree);
            if (coefficient != 0) {
                if (coefficient < 0) {
                    result.append(" - ");
                    coefficient = -coefficient;
                } else if (result.length() > 0) {
                    result.append(" + ");
                }
                // The coefficient is printed only when it is not 1 or the term is constant, so a
                // coefficient of 1 on x prints as just x.
                if (degree == 0 || coefficient != 1) {
                    if (coefficient == 0) {
                        throw new IllegalArgumentException();
                    }
                    // Logarithm of the coefficient in the field
                    int alphaPower = this.field.b[coefficient];
                    if (alphaPower == 0) {
                        result.append('1');
                    } else if (alphaPower == 1) {
                        result.append('a');
                    } else {
                        result.append("");
                        result.append(alphaPower);
                    }
                }
                if (degree != 0) {
                    if (degree == 1) {
                        result.append('x');
                    } else {
                        result.append("");
                        result.append(degree);
                    }
                }
            }
        }
        return result.toString();
    }

    public Polynomial(GenericGF field, int[] coefficients) {
        if (coefficients.length == 0) {
            throw new IllegalArgumentException();
        }
        this.field = field;
        int coefficientsLength = coefficients.length;
        // Arrays of length 1, or with a nonzero first entry, are kept as given without copying.
        if (coefficientsLength <= 1 || coefficients[0] != 0) {
            this.coefficients = coefficients;
            return;
        }
        int firstNonZero = 1;
        while (firstNonZero < coefficientsLength && coefficients[firstNonZero] == 0) {
            firstNonZero++;
        }
        // All zeros collapse to {0}, e.g. {0, 0} becomes {0} with degree 0, while {0, 0, 3, 1}
        // keeps {3, 1}.
        if (firstNonZero == coefficientsLength) {
            this.coefficients = new int[]{0};
            return;
        }
        this.coefficients = new int[(coefficientsLength - firstNonZero)];
        System.arraycopy(coefficients, firstNonZero, this.coefficients, 0, this.coefficients.length);
    }

    public int getDegree() {
        return this.coefficients.length - 1;
    }

    public int getCoefficient(int degree) {
        // Degree counts from the end: for {3, 1}, getCoefficient(0) reads index 1 and returns 1.
        return this.coefficients[(this.coefficients.length - 1) - degree];
    }

    public Polynomial add(Polynomial other) {
        if (!this.field.equals(other.field)) {
            throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
        } else if (isZero()) {
            return other;
        } else {
            if (other.isZero()) {
                return this;
            }
            int[] smallerCoefficients = this.coefficients;
            int[] largerCoefficients = other.coefficients;
            // The swap makes largerCoefficients the longer array, and the shorter one is aligned
            // to its low-degree end.
            if (smallerCoefficients.length > largerCoefficients.length) {
                int[] temp = smallerCoefficients;
                smallerCoefficients = largerCoefficients;
                largerCoefficients = temp;
            }
            int[] sumDiff = new int[largerCoefficients.length];
            int lengthDiff = largerCoefficients.length - smallerCoefficients.length;
            // The leading lengthDiff terms have no partner and are copied: lengths 3 and 2 give
            // lengthDiff 1, so index 0 is copied and indexes 1 and 2 are combined with indexes 0
            // and 1 of the shorter array.
            System.arraycopy(largerCoefficients, 0, sumDiff, 0, lengthDiff);
            for (int i = lengthDiff; i < largerCoefficients.length; i++) {
                sumDiff[i] = GenericGF.b(smallerCoefficients[i - lengthDiff], largerCoefficients[i]);
            }
            // The constructor strips any leading zeros the combination produced.
            return new Polynomial(this.field, sumDiff);
        }
    }

    public boolean isZero() {
        // This check works because the constructor leaves a leading zero only in the zero
        // polynomial.
        return this.coefficients[0] == 0;
    }
}
