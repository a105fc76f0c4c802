/*
 * The dialog's views and the billing provider can arrive in either order. onCreateView builds the
 * status line and the list, and onBillingReady stores the provider. Whichever of the two comes
 * second calls showProducts. That method queries each product type on its own and adds the
 * asynchronous results on the UI thread. It keeps products and rowsAdapter in step, so a tapped
 * row's position picks its SkuDetails.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.android.billingclient.api.SkuDetails;
import com.gartaza.seizario2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * BillingActivity's dialog: it waits until billing has answered (onBillingReady), then lists the
 * catalog's products that Play returns (title and price); tapping one opens Play's purchase
 * screen for it. When billing is unavailable it says so.
 */
public class BillingDialogFragment extends DialogFragment {
    /**
     * Set by onBillingReady and null until then, which is how onCreateView tells that billing has
     * not answered yet.
     */
    public KeyInfo provider;
    public TextView statusText;
    public ArrayAdapter<String> rowsAdapter;
    /**
     * Kept parallel to rowsAdapter: entry i is the product shown in row i, and the click listener
     * relies on that to pick what to buy.
     */
    public final List<SkuDetails> products = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // 16 dp converted to pixels; at a density of 2.0 this gives 32 px of padding on each side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        statusText = new TextView(requireContext());
        statusText.setText(R.string.billing_wait);
        root.addView(statusText);
        ListView list = new ListView(requireContext());
        rowsAdapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(rowsAdapter);
        list.setOnItemClickListener((parent, view, position, id) -> provider.getParameters().initiatePurchaseFlow(products.get(position)));
        root.addView(list);
        // Billing answered before the views existed, so onBillingReady could not show the products
        // at that time.
        if (provider != null) {
            showProducts();
        }
        return root;
    }

    /** Billing has answered: list the products, or say that billing is unavailable. */
    public void onBillingReady(KeyInfo provider) {
        this.provider = provider;
        // statusText is null until onCreateView has run; in that case onCreateView calls
        // showProducts itself once the views are made.
        if (statusText != null) {
            showProducts();
        }
    }

    private void showProducts() {
        BillingManager manager = provider.getParameters();
        if (!manager.ready) {
            statusText.setText(R.string.billing_unavailable);
            return;
        }
        statusText.setText(R.string.billing_products_title);
        // Both lists are cleared together so they stay aligned when showProducts runs a second
        // time.
        products.clear();
        rowsAdapter.clear();
        SubscriptionCatalog catalog = new SubscriptionCatalog(provider);
        // One query per type, because each call names a single type; a type with no ids in the
        // catalog is skipped.
        for (String type : new String[]{"subs", "inapp"}) {
            List<String> ids = catalog.productsOfType(type);
            if (ids.isEmpty()) {
                continue;
            }
            manager.querySkuDetailsAsync(type, ids, (result, details) -> {
                Activity activity = getActivity();
                // A failed query, a null list or a detached fragment adds nothing, but the other
                // type's rows can still arrive.
                if (result.getResponseCode() != 0 || details == null || activity == null) {
                    return;
                }
                // The callback may come on another thread, and the adapter must be changed on the
                // UI thread.
                activity.runOnUiThread(() -> {
                    for (SkuDetails sku : details) {
                        products.add(sku);
                        rowsAdapter.add(sku.getTitle() + "  " + sku.getPrice());
                    }
                });
            });
        }
    }
}
