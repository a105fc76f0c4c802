// Stand-in: the primary configuration ConfigSource supplies (library code whose name was lost).
package unnamed;

public class PrimaryConfig {
}
