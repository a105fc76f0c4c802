/*
 * Marker interface with a type parameter P and no members.
 */
package unnamed;

public interface Holder<P>
{
}
