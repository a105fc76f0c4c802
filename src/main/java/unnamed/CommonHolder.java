/*
 * Holds only an empty nested Marker interface and declares no members itself.
 */
package unnamed;

public interface CommonHolder {

  public interface Marker {

  }
}
