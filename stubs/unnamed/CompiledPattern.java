// Stand-in: Guava's CommonPattern, the abstract pattern a splitter matches with.
package unnamed;

public abstract class CompiledPattern {
}
