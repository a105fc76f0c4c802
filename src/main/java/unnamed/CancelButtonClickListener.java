/*
 * Each journal type has two views, for example fab_seizure_button and fab_seizure. All six of them
 * and the cancel button go GONE, and fab_journal becomes visible again.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.transition.Slide;
import androidx.transition.TransitionManager;

import com.gartaza.seizario2.HomeActivity;
import com.gartaza.seizario2.R;

/**
 * The cancel button under the three journal-type buttons: the reverse of JournalFabClickListener.
 * It hides the type buttons and itself and shows the add-journal button again.
 */
public class CancelButtonClickListener implements View.OnClickListener {
    public final HomeActivity activity;

    public CancelButtonClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // This must come before the visibility changes. The transition records the current layout
        // of journal_type_fabs and then animates the changes that follow with a slide.
        TransitionManager.beginDelayedTransition((ViewGroup) activity.findViewById(R.id.journal_type_fabs), new Slide());
        activity.findViewById(R.id.fab_seizure_button).setVisibility(View.GONE);
        activity.findViewById(R.id.fab_seizure).setVisibility(View.GONE);
        activity.findViewById(R.id.fab_seizure_free_button).setVisibility(View.GONE);
        activity.findViewById(R.id.fab_seizure_free).setVisibility(View.GONE);
        activity.findViewById(R.id.fab_other_button).setVisibility(View.GONE);
        activity.findViewById(R.id.fab_other).setVisibility(View.GONE);
        activity.findViewById(R.id.fab_cancel).setVisibility(View.GONE);
        activity.findViewById(R.id.fab_journal).setVisibility(View.VISIBLE);
    }
}
