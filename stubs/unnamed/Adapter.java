// Stand-in: the adapter type AdapterFactory creates (library code whose name was lost; no members are called).
package unnamed;

public interface Adapter {
}
