// Stand-in: the catalog whose Entry type EventExtension extends (library code whose name was lost).
package unnamed;

public class EventCatalog {
    public static class Entry {
    }
}
