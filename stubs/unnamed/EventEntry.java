// Stand-in: the generated entry message EventList lists (library code whose name was lost); no members are called.
package unnamed;

public final class EventEntry {
}
