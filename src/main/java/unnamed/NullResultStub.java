/*
 * StateProvider whose every method throws a NullPointerException instead of returning a value.
 */
package unnamed;

public final class NullResultStub implements StateProvider {
    @Override
    public final int getCount() {
        throw null;
    }

    @Override
    public final ProviderState getState() {
        throw null;
    }

    @Override
    public final boolean isEnabled() {
        throw null;
    }
}
