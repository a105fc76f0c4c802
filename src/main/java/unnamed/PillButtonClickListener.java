/*
 * Opens the medicine reminder screen from the home screen's floating button, with a shared-element
 * transition when one can be built.
 */
package unnamed;

import android.app.ActivityOptions;
import android.content.Intent;
import android.view.View;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.gartaza.seizario2.HomeActivity;
import com.gartaza.seizario2.medicinedatabase.MedicineReminder;

/**
 * The pill button: opens the medicine form for a result under code 1010, which HomeActivity saves
 * as a Medicine and hands to MedicineService.
 */
public class PillButtonClickListener implements View.OnClickListener {
    public final HomeActivity activity;
    public final ExtendedFloatingActionButton fab;

    public PillButtonClickListener(HomeActivity activity, ExtendedFloatingActionButton fab) {
        this.activity = activity;
        this.fab = fab;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(HomeActivity.appContext, MedicineReminder.class);
        try {
            // The fab is the shared element under the name shared_container; the opened screen
            // must use the same name for the views to be linked.
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(activity, fab, "shared_container");
            activity.startActivityForResult(intent, 1010, options.toBundle());
        } catch (Exception e) {
            activity.startActivityForResult(intent, 1010);
        }
    }
}
