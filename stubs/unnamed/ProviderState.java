// Stand-in: the state a StateProvider reports (library code whose name was lost; no members are called).
package unnamed;

public class ProviderState {
}
