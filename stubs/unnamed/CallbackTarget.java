// Stand-in: the callback interface media's MediaControllerCompat platform proxy forwards to (MediaControllerCallback's WeakCallbackHolder implements it; no members are called).
package unnamed;

public interface CallbackTarget {
}
