/*
 * Empty subclass that adds nothing to EventCatalog.Entry.
 */
package unnamed;

public class EventExtension extends EventCatalog.Entry {
}
