/*
 * Turns a KeyTemplate into an AesGcmJce primitive built from the template's value bytes and its
 * keyFormat's bitField.
 */
package unnamed;

import java.security.GeneralSecurityException;

public final class PrimitiveKeyFactory extends PrimitiveFactory {
    public PrimitiveKeyFactory(Class cls) {
        super(cls);
    }

    @Override // unnamed.PrimitiveFactory
    public final Object getPrimitive(Object obj) throws GeneralSecurityException {
        // An argument that is not a KeyTemplate throws ClassCastException here.
        KeyTemplate keyTemplate = (KeyTemplate) obj;
        ProtoRecord protoRecord = keyTemplate.keyFormat;
        // A missing keyFormat falls back to the default instance, whose bitField is then passed
        // on.
        if (protoRecord == null) {
            protoRecord = ProtoRecord.DEFAULT_INSTANCE;
        }
        return new AesGcmJce(keyTemplate.value.toByteArray(), protoRecord.bitField);
    }
}
