// Stand-in: the contract NoOpImpl implements (library code whose name was lost; it declares nothing called).
package unnamed;

public interface Contract {
}
