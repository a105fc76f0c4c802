// Stand-in: what EciesPrivateKeyManager hands its base next to the key class (where Tink's key type
// managers take their primitive factories): it only keeps the class it is given.
package unnamed;

public final class KeyFactoryAdapter {
    public final Class<?> type;

    public KeyFactoryAdapter(Class<?> type) {
        this.type = type;
    }
}
