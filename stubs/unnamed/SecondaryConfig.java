// Stand-in: the secondary configuration ConfigSource supplies (library code whose name was lost).
package unnamed;

public class SecondaryConfig {
}
