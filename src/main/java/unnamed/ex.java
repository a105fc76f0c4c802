package unnamed;

/**
 * Builds, once at class load, a seven-entry int table that gives each index 0 to 6 a distinct
 * value from 1 to 7, after first calling pr.b_4().
 */
public final class ex {
    public static final int[] a;

    static {
        // This runs before the table exists, so an exception here makes class initialization fail
        // and leaves a unset.
        pr.b_4();
        // After the seven stores below, the entries for indexes 0 to 6 read 6, 7, 3, 1, 2, 4, 5.
        a = new int[7];
        try {
            a[3] = 1;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            a[4] = 2;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            a[2] = 3;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            a[5] = 4;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            a[6] = 5;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            a[0] = 6;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            a[1] = 7;
        } catch (NoSuchFieldError ignore) {
        }
    }
}
