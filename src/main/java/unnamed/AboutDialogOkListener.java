/*
 * Closes the About dialog on a press of any of its buttons, ignoring which one, and keeps the
 * Activity it was made for.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

/** OK in a settings screen's About dialog. */
public class AboutDialogOkListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public AboutDialogOkListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
