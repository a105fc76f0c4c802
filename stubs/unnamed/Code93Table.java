// Stand-in: ZXing's table of the 48 Code 93 symbol patterns (9 module bits each, '*' last), as
// Code93Writer reads it. The served zxing core keeps that table package-private in Code93Reader,
// so it is read from there once.
package unnamed;

import com.google.zxing.oned.Code93Reader;

import java.lang.reflect.Field;

public final class Code93Table {
    public static final int[] patterns = load();

    private static int[] load() {
        try {
            Field field = Code93Reader.class.getDeclaredField("CHARACTER_ENCODINGS");
            field.setAccessible(true);
            return ((int[]) field.get(null)).clone();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
