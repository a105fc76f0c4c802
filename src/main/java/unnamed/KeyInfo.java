/*
 * Read-only view of a key: its parameters, whether an id is required, and its enabled and primary
 * flags.
 */
package unnamed;

public interface KeyInfo {
    BillingManager getParameters();
    boolean hasIdRequirement();

    boolean isEnabled();

    boolean isPrimary();
}
