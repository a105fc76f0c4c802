// Stand-in: the provider NullResultStub implements (library code whose name was lost), with the three members it overrides.
package unnamed;

public interface StateProvider {
    int getCount();

    ProviderState getState();

    boolean isEnabled();
}
