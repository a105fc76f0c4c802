/*
 * Closes the dialog without touching the prefs or GeneralSettings' fields, so the level saved
 * before stays in effect.
 */
package unnamed;

import android.content.DialogInterface;

import com.gartaza.seizario2.GeneralSettings;

/** Cancel in GeneralSettings' sensitivity dialog: nothing is saved. */
public class SensitivityCancelListener implements DialogInterface.OnClickListener {
    public final GeneralSettings settings;

    public SensitivityCancelListener(GeneralSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
