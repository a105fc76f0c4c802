/*
 * Dismisses the dialog on a press of any of its buttons, whichever value arrives in which.
 */
package unnamed;

import android.content.DialogInterface;

import com.gartaza.seizario2.HomeActivity;

/**
 * The About dialog's OK button: closes the dialog.
 */
public class AboutDialogClickListener implements DialogInterface.OnClickListener {
    public final HomeActivity activity;

    public AboutDialogClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
