// Stand-in: the request DispatchListener is told about (library code whose name was lost; no members are called).
package unnamed;

public class EventRequest {
}
