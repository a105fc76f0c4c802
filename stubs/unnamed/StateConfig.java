// Stand-in: a wake lock's configuration as WakeLockState hands it out (GMS stats internals).
package unnamed;

public class StateConfig {
}
