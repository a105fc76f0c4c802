/*
 * One click handler reused for several goal buttons; the screen it opens is whatever intent it was
 * built with.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.gartaza.seizario2.HomeActivity;

/**
 * The goal dialog's buttons (the "Safety" goal, and the "Manage" goal's, which HomeActivity named
 * ManageGoalClickListener): each closes the dialog and opens the screen the dialog was built with.
 */
public class SafetyGoalClickListener implements View.OnClickListener {
    public final HomeActivity activity;
    public final Intent intent;
    public final Dialog dialog;

    public SafetyGoalClickListener(HomeActivity activity, Intent intent, Dialog dialog) {
        this.activity = activity;
        this.intent = intent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismissed first so the dialog is not still showing when the user comes back from the
        // opened screen.
        dialog.dismiss();
        activity.startActivity(intent);
    }
}
