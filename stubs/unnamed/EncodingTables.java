// Stand-in: the Aztec encoder's mode tables as EncodingState reads them: COSTS = latch codes
// (bits << 16 | code), DISTANCE_COSTS = shift codes, MODE_NAMES. The served zxing core keeps them
// package-private in its HighLevelEncoder, so they are read from there once.
package unnamed;

import com.google.zxing.aztec.encoder.HighLevelEncoder;

import java.lang.reflect.Field;

public final class EncodingTables {
    public static final int[][] COSTS = (int[][]) read("LATCH_TABLE");
    public static final int[][] DISTANCE_COSTS = (int[][]) read("SHIFT_TABLE");
    public static final String[] MODE_NAMES = (String[]) read("MODE_NAMES");

    private static Object read(String name) {
        try {
            Field field = HighLevelEncoder.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
