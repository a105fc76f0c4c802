// Stand-in: the generated status enum of StatusMessage2 (obfuscated uy), with only UNRECOGNIZED (number
// g = -1): its other values are unknown, so a(number) finds none.
package unnamed;

public enum uy {
    UNRECOGNIZED(-1);

    public final int g;

    uy(int number) {
        this.g = number;
    }

    public static uy a(int number) {
        return null;
    }
}
