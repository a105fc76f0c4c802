/*
 * Subclasses report their Play Billing type through getType and keep the KeyInfo they are given.
 */
package unnamed;

/** A product of SubscriptionCatalog: its Play Billing type and the screen that sells it. */
public abstract class BillingProduct {
    public final KeyInfo provider;

    public BillingProduct(KeyInfo provider) {
        this.provider = provider;
    }

    public abstract String getType();
}
