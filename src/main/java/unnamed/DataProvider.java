/*
 * Supplies the StoryItem at a given integer index.
 */
package unnamed;

public interface DataProvider {
    StoryItem getData(int index);
}
