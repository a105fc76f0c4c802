/*
 * A BillingProduct whose getType returns "subs", the Play Billing type for subscriptions; its
 * KeyInfo goes straight to the base class.
 */
package unnamed;

/** The catalog's monthly subscription, of Play Billing type "subs". */
public class MonthlyProduct extends BillingProduct {
    public MonthlyProduct(KeyInfo provider) {
        super(provider);
    }

    @Override
    public String getType() {
        return "subs";
    }
}
