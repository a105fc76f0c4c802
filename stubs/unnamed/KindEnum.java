// Stand-in: the generated kind enum of StatusMessage (library code whose name was lost), with only
// UNRECOGNIZED: its other values are unknown, so forNumber finds none.
package unnamed;

public enum KindEnum {
    UNRECOGNIZED;

    public int getNumber() {
        throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
    }

    public static KindEnum forNumber(int number) {
        return null;
    }
}
