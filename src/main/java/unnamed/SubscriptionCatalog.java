package unnamed;

import com.gartaza.seizario2.billing.BillingActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Maps product ids to the billing products offered in the store.
 */
public class SubscriptionCatalog {
    /**
     * products by product id
     */
    public final Map<String, BillingProduct> subscriptions;

    public SubscriptionCatalog(KeyInfo signal) {
        HashMap<String, BillingProduct> products = new HashMap<>();
        // The public field and the local name refer to the same map filled below.
        subscriptions = products;
        products.put("monthly_subscription", new MonthlyProduct(signal));
        products.put("yearly_subscription", new YearlyProduct(signal));
        // app_pass is listed only if billing is open when the catalog is built; later flag changes
        // have no effect.
        if (BillingActivity.isBillingOpen) {
            products.put("app_pass", new AppPassProduct(signal));
        }
    }

    /**
     * Get the ids of the products whose type is the same as the given parameter
     *
     * @param type product type to match
     * @return ids of the matching products
     */
    public final List<String> productsOfType(String type) {
        ArrayList<String> productIds = new ArrayList<>();
        for (String productId : subscriptions.keySet()) {
            // HashMap order decides result order; no match gives an empty list.
            if (subscriptions.get(productId).getType().equals(type)) {
                productIds.add(productId);
            }
        }
        return productIds;
    }
}
