/*
 * A BillingProduct whose type is Play Billing's "subs"; its KeyInfo goes straight to the parent
 * constructor.
 */
package unnamed;

/** The catalog's yearly subscription, of Play Billing type "subs". */
public class YearlyProduct extends BillingProduct {
    public YearlyProduct(KeyInfo provider) {
        super(provider);
    }

    @Override
    public String getType() {
        return "subs";
    }
}
