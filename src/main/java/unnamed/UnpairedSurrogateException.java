/*
 * Signals an unpaired surrogate, putting index and total into the exception message.
 */
package unnamed;

public final class UnpairedSurrogateException extends IllegalArgumentException {
    public UnpairedSurrogateException(int index, int total) {
        super("Unpaired surrogate at index " + index + "" + total);
    }
}
