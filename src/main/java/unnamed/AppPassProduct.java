/*
 * Reports Play Billing's "inapp" type, passing its key info on to BillingProduct.
 */
package unnamed;

/** The catalog's one-off app pass, of Play Billing type "inapp". */
public class AppPassProduct extends BillingProduct {
    public AppPassProduct(KeyInfo provider) {
        super(provider);
    }

    @Override
    public String getType() {
        return "inapp";
    }
}
