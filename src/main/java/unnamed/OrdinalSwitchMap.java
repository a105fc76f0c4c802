/*
 * Builds a fixed seven-entry lookup table at class load that maps an index to a case number: 3
 * gives 1, 4 gives 2, 2 gives 3, 5 gives 4, 6 gives 5, 0 gives 6 and 1 gives 7.
 */
package unnamed;

/**
 * Switch map from enum ordinals to case numbers.
 */
public final class OrdinalSwitchMap {
    public static final int[] ordinalMap;

    static {
        pr.b_4();
        // Sized 7, so indices 0 to 6 are valid.
        ordinalMap = new int[7];
        try {
            ordinalMap[3] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinalMap[4] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinalMap[2] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinalMap[5] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinalMap[6] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinalMap[0] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinalMap[1] = 7;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
