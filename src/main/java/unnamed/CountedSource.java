/*
 * Base for readable data: checkIndex throws IndexOutOfBoundsException when fewer than length bytes
 * remain, and close does nothing.
 */
package unnamed;

public abstract class CountedSource implements ReadableData {

    public final void checkIndex(int length){
        if (this.readableBytes() < length) {
            throw new IndexOutOfBoundsException();
        }
    }

    @Override
    public void close() {
    }
}
