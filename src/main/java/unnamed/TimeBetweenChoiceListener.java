/*
 * Stores the index of the tapped item, not its text, so the saved value depends on the order of
 * items. Each tap opens its own editor on the private prefs file and commits synchronously before
 * the label changes.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.Html;
import android.widget.TextView;

/**
 * A single-choice item of a frequency dialog: stores the chosen index under the given key in
 * SeizurePrefsFile, shows the choice in the label and closes the dialog.
 */
public class TimeBetweenChoiceListener implements DialogInterface.OnClickListener {

    public Activity activity;
    public String key;
    public TextView label;
    public CharSequence[] items;

    public TimeBetweenChoiceListener(Activity activity, String key, TextView label, CharSequence[] items) {
        this.activity = activity;
        this.key = key;
        this.label = label;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SharedPreferences.Editor editor =
                activity.getSharedPreferences("SeizurePrefsFile", Context.MODE_PRIVATE).edit();
        editor.putInt(key, which);
        editor.commit();
        // The label is HTML, so the small tag draws the second line smaller. Example: which = 1
        // saves 1 under key and shows items[1]. The first line's text is the same whatever the key
        // is.
        label.setText(Html.fromHtml("Mediciation frequency<br><small>Is set to " + items[which] + "</small>"));
        dialog.dismiss();
    }
}
