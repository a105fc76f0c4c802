/*
 * All three entry points lead to startPurchase, which asks the provider for its billing parameters
 * and starts the flow for the row's SkuDetails.
 */
package unnamed;

/**
 * Starts the Play purchase of a sales row, through the billing manager of the screen that shows
 * it (startPurchase, purchase and open are the names the screens call).
 */
public class ReportNavigator {
    public final KeyInfo provider;

    public ReportNavigator(KeyInfo provider) {
        this.provider = provider;
    }

    public void startPurchase(StoryItem item) {
        // The provider is asked on each call rather than once, and the row must carry the details
        // returned by the query.
        provider.getParameters().initiatePurchaseFlow(item.skuDetails);
    }

    public void purchase(StoryItem item) {
        startPurchase(item);
    }

    public void open(StoryItem item) {
        startPurchase(item);
    }
}
