/*
 * Closes the dialog the button belongs to with dismiss rather than cancel, so the dialog's cancel
 * listener is not triggered.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * A dialog button that only closes its dialog.
 */
public class DismissListener implements DialogInterface.OnClickListener {

    public Activity activity;

    public DismissListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
