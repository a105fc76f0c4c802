/*
 * Supplies a primary and a secondary configuration object to callers.
 */
package unnamed;

public interface ConfigSource {
    public PrimaryConfig getPrimary();

    public SecondaryConfig getSecondary();
}
