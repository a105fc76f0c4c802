/*
 * Adds no members, so it provides only what Contract itself defines.
 */
package unnamed;

public class NoOpImpl implements Contract {
}
