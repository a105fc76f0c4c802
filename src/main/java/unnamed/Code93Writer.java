/*
 * Encodes text as a Code 93 barcode, producing the row of modules that the ZXing one-dimensional
 * writer base scales into a BitMatrix. Each symbol is a nine-module pattern chosen by its position
 * in ALPHABET_STRING, expanded into one reused widths buffer and copied into the result in the
 * order start, data, two checksums, stop, then one closing bar.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.OneDimensionalCodeWriter;

import java.util.Map;

public class Code93Writer extends OneDimensionalCodeWriter {

  /**
   * Index in this string is the symbol value, used both to pick the pattern and in the checksums;
   * * sits at 47, the start/stop pattern.
   */
  private static final String ALPHABET_STRING = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. $/+%abcd*";

  @Override
  public BitMatrix encode(String contents, BarcodeFormat format,
                                   int width, int height, Map<EncodeHintType,?> hints) throws WriterException {
    if (format != BarcodeFormat.CODE_93) {
      throw new IllegalArgumentException("Can only encode CODE_93, but got " + format);
    }
    return super.encode(contents, format, width, height, hints);
  }

  @Override
  public boolean[] encode(String contents) {
    int length = contents.length();
    if (length > 80) {
      throw new IllegalArgumentException(
          "Requested contents should be less than 80 digits long, but got " + length);
    }

    int[] widths = new int[9];
    // Nine modules each for the data characters, two checksums, start and stop, plus one
    // termination bar: 3 characters give 7 * 9 + 1 = 64.
    int codeWidth = (length + 2 + 2) * 9 + 1;

    // Start code
    expandPattern(Code93Table.patterns[47], widths);
    boolean[] result = new boolean[codeWidth];

    int pos = appendPattern(result, 0, widths);

    for (int i = 0; i < length; i++) {
      // A character absent from ALPHABET_STRING gives -1, and the pattern lookup then throws
      // ArrayIndexOutOfBoundsException.
      int indexInString = ALPHABET_STRING.indexOf(contents.charAt(i));
      expandPattern(Code93Table.patterns[indexInString], widths);
      pos += appendPattern(result, pos, widths);
    }

    // Append the checksums
    int check1 = checksum(contents, 20);
    expandPattern(Code93Table.patterns[check1], widths);
    pos += appendPattern(result, pos, widths);

    // The second check runs over the data with the first check character appended, with weights
    // cycling 1 to 15.
    int check2 = checksum(
        new StringBuilder(contents).append(
            ALPHABET_STRING.charAt(check1)).toString(), 15);
    expandPattern(Code93Table.patterns[check2], widths);
    pos += appendPattern(result, pos, widths);

    // Append stop code
    expandPattern(Code93Table.patterns[47], widths);
    appendPattern(result, pos, widths);
    // Termination bar
    result[pos + 9] = true;
    return result;
  }

  /**
   * Weights start at 1 on the last character and rise toward the first, wrapping to 1 after
   * maxWeight; for "AB" with 20, B gives 11 * 1 and A gives 10 * 2, and 31 % 47 = 31.
   */
  public static int checksum(String contents, int maxWeight) {
    int total = 0;
    int weight = 1;
    for (int i = contents.length() - 1; i >= 0; i--) {
      int indexInString = ALPHABET_STRING.indexOf(contents.charAt(i));
      total += indexInString * weight;
      weight++;
      if (weight > maxWeight) {
        weight = 1;
      }
    }
    return total % 47;
  }

  /**
   * @param target encode black/white pattern into this array
   * @param pos position to start encoding at in {@code target}
   * @param pattern lengths of black/white runs to encode
   * @return the number of elements added to target.
   */
  public static int appendPattern(boolean[] target, int pos, int[] pattern) {
    for (int bit : pattern) {
      target[pos++] = bit != 0;
    }
    return 9;
  }

  /**
   * Writes the low nine bits of value into arr, most significant first, as 1 or 0; higher bits are
   * ignored.
   */
  public static void expandPattern(int value, int[] arr) {
    for (int i = 0; i < 9; i++) {
      int bit = 1 << (8 - i) & value;
      int result;
      if (bit == 0) {
        result = 0;
      } else {
        result = 1;
      }
      arr[i] = result;
    }
  }
}
