/*
 * Every field is final, so an item never changes after it is built. The header constructor leaves
 * every product field null, so code reading sku, price or skuDetails must check rowType first. The
 * product constructor copies the SKU, title, price and description out of the SkuDetails when the
 * row is made.
 */
package unnamed;

import com.android.billingclient.api.SkuDetails;

/**
 * One row of a sales list: either a header (title only) or a product with its Play SKU details,
 * its row type and its billing type ("subs" or "inapp").
 */
public class StoryItem {
    /** Row type of a header row. */
    public static final int TYPE_HEADER = 0;

    public final String sku;
    public final String title;
    public final String price;
    public final String description;
    public final int rowType;
    public final String billingType;
    public final SkuDetails skuDetails;

    public StoryItem(String header) {
        this.sku = null;
        this.title = header;
        this.price = null;
        this.description = null;
        this.rowType = TYPE_HEADER;
        this.billingType = null;
        this.skuDetails = null;
    }

    /**
     * rowType is whatever the caller passes; SkuRowsListener passes 1. Passing 0 would mark a
     * product row as a header.
     */
    public StoryItem(SkuDetails details, int rowType, String billingType) {
        this.sku = details.getSku();
        this.title = details.getTitle();
        this.price = details.getPrice();
        this.description = details.getDescription();
        this.rowType = rowType;
        this.billingType = billingType;
        this.skuDetails = details;
    }
}
