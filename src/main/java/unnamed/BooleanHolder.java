/*
 * Holds one mutable boolean that callers read and change through value.
 */
package unnamed;

public final class BooleanHolder {
    public boolean value;

    public BooleanHolder(boolean value) {
        this.value = value;
    }
}
