// Stand-in: the watcher a Channel adds and removes (library code whose name was lost; no members are called).
package unnamed;

public interface StateWatcher {
}
