/*
 * Reads the action bar height from the theme's actionBarStyle and, when tabs are not embedded,
 * caps it at the stacked maximum height. The helper keeps only a Context and reads resources again
 * on every call.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

import androidx.appcompat.R;

public class ActionBarHelper {
    public Context context;

    public ActionBarHelper(Context context) {
        this.context = context;
    }

    public int getActionBarHeight() {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(null, R.styleable.ActionBar, R.attr.actionBarStyle, 0);
        int dimensionPixelSize = obtainStyledAttributes.getLayoutDimension(R.styleable.ActionBar_height, 0);
        Resources resources = context.getResources();
        // Example: a themed height of 56 with a stacked cap of 48 gives 48. With embedded tabs,
        // the themed value is returned unchanged.
        if (!shouldEmbedTabs()) {
            dimensionPixelSize = Math.min(dimensionPixelSize, resources.getDimensionPixelSize(R.dimen.abc_action_bar_stacked_max_height));
        }
        // The TypedArray is recycled only after the last attribute read.
        obtainStyledAttributes.recycle();
        return dimensionPixelSize;
    }

    public boolean shouldEmbedTabs() {
        return context.getResources().getBoolean(R.bool.abc_action_bar_embed_tabs);
    }
}
