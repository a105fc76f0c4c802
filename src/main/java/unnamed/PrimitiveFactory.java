package unnamed;

import java.security.GeneralSecurityException;

/**
 * Creates a primitive from a key.
 * 어떤 KeyT에 해당하는 PrimitiveT를 생성.
 *
 * @param <PrimitiveT> the primitive.    Primitive Type
 * @param <KeyT> the key.    Type for Key
 */
public abstract class PrimitiveFactory<PrimitiveT, KeyT> {
    /**
     * The class of the primitive this factory produces, set once at construction.
     */
    public final Class<PrimitiveT> primitiveClass;

    public PrimitiveFactory(Class<PrimitiveT> primitiveClass) {
        this.primitiveClass = primitiveClass;
    }

    /**
     * Returns a {@code PrimitiveT} for the given {@code key}.
     */
    public abstract PrimitiveT getPrimitive(KeyT keyT) throws GeneralSecurityException;

}
