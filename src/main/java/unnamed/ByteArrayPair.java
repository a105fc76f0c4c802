/*
 * Pairs two byte arrays in final fields, storing the references as passed without copying.
 */
package unnamed;

public final class ByteArrayPair {
    public final byte[] first, second;

    public ByteArrayPair(byte[] first, byte[] second) {
        this.first = first;
        this.second = second;
    }
}
