/*
 * Builds a fixed table, filled once when the class is first loaded, that turns an ordinal from 0
 * to 6 into a case number from 1 to 7.
 */
package unnamed;

public final class EnumOrdinalMap {
    public static final int[] ordinalMap;

    // Switch lookup table for a seven-constant enum, indexed by ordinal.
    static {
        pr.b_4();
        // Each of the seven slots gets a distinct case number, so ordinalMap[3] yields 1 and
        // ordinalMap[0] yields 6. An index outside 0..6 throws ArrayIndexOutOfBoundsException.
        ordinalMap = new int[7];
        try {
            ordinalMap[3] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[4] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[5] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[6] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[0] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[1] = 7;
        } catch (NoSuchFieldError e) {}
    }
}
