/*
 * Wrapper factory that bundles a set of keyed CryptoPrimitive instances into one WrappedPrimitive;
 * it reports CryptoPrimitive as both its input and output type.
 */
package unnamed;

import java.util.logging.Logger;

public final class ServiceProvider implements WrapperFactory {
    public static final Logger logger = Logger.getLogger(ServiceProvider.class.getName());

    @Override // unnamed.WrapperFactory
    public final Object wrap(KeyedPrimitives primitives) {
        return new WrappedPrimitive(primitives);
    }

    @Override // unnamed.WrapperFactory
    public final Class<CryptoPrimitive> getInputPrimitiveClass() {
        return CryptoPrimitive.class;
    }

    @Override // unnamed.WrapperFactory
    public final Class<CryptoPrimitive> getPrimitiveClass() {
        return CryptoPrimitive.class;
    }
}
