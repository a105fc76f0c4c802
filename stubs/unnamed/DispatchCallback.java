// Stand-in: the callback type DispatchListener extends (library code whose name was lost; it adds no members).
package unnamed;

public interface DispatchCallback {
}
