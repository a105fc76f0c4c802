// Stand-in: the batch of events DispatchListener is told about (library code whose name was lost; no members are called).
package unnamed;

public class EventBatch {
}
