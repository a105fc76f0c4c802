// Stand-in: Tink's PrimitiveWrapper: wraps a set of primitives into one, and names its input and output primitive classes.
package unnamed;

public interface WrapperFactory {
    Object wrap(KeyedPrimitives primitives);

    Class<CryptoPrimitive> getInputPrimitiveClass();

    Class<CryptoPrimitive> getPrimitiveClass();
}
