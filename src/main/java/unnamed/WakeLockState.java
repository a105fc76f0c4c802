/*
 * Read-only interface giving a StateConfig and an active flag.
 */
package unnamed;

public interface WakeLockState {

    StateConfig getConfig();

    boolean isActive();
}
