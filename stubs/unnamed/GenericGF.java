// Stand-in: ZXing's GenericGF (a Galois field GF(2^n)) as Polynomial uses it under its obfuscated
// member names: b = the log table, c = the zero polynomial, a(x, y) = product, static b(x, y) = sum.
package unnamed;

public final class GenericGF {
    public final int[] exp;
    public final int[] b;
    public final Polynomial c;
    public final int size;
    public final int primitive;
    public final int generatorBase;

    public GenericGF(int primitive, int size, int generatorBase) {
        this.primitive = primitive;
        this.size = size;
        this.generatorBase = generatorBase;
        exp = new int[size];
        b = new int[size];
        int x = 1;
        for (int i = 0; i < size; i++) {
            exp[i] = x;
            x <<= 1;
            if (x >= size) {
                x ^= primitive;
                x &= size - 1;
            }
        }
        for (int i = 0; i < size - 1; i++) {
            b[exp[i]] = i;
        }
        c = new Polynomial(this, new int[] {0});
    }

    public static int b(int x, int y) {
        return x ^ y;
    }

    public int a(int x, int y) {
        if (x == 0 || y == 0) {
            return 0;
        }
        return exp[(b[x] + b[y]) % (size - 1)];
    }
}
