/*
 * Fills a seven-entry table that turns positions 0 to 6 into case numbers 1 to 7 for a switch,
 * after first calling pr.b_4().
 */
package unnamed;

/**
 *  Enum switch map.
 */
public final class EnumSwitchMap {
  public static final int[] ordinalMap;

  static {
    pr.b_4();
    ordinalMap = new int[7];

    try {
      // Every index from 0 to 6 is set exactly once, so no entry stays 0; for example index 3
      // holds 1 and index 0 holds 6.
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
