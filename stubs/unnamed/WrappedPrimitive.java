// Stand-in: the primitive Tink's wrapper makes from a KeyedPrimitives set; it works through the
// set's primary primitive.
package unnamed;

public final class WrappedPrimitive implements CryptoPrimitive {
    public final KeyedPrimitives primitives;

    public WrappedPrimitive(KeyedPrimitives primitives) {
        this.primitives = primitives;
    }

    public CryptoPrimitive primary() {
        return primitives.primary;
    }
}
