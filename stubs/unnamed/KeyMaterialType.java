// Stand-in: Tink's KeyData.KeyMaterialType, the kind of key a manager handles (only the constant
// EciesPrivateKeyManager names).
package unnamed;

public enum KeyMaterialType {
    ASYMMETRIC_PRIVATE
}
