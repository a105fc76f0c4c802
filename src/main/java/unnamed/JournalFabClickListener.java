/*
 * Handles a tap on the home screen's extended add button. It logs an analytics event, hides the
 * button with a slide transition, and shows three journal-type buttons and a cancel button. Each
 * of the three buttons then gets a listener that opens its editor activity for a result, with a
 * shared-element transition named shared_container.
 */
package unnamed;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.transition.Slide;
import androidx.transition.TransitionManager;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.gartaza.seizario2.HomeActivity;
import com.gartaza.seizario2.R;
import com.gartaza.seizario2.journaldatabase.OtherJournalEditable;
import com.gartaza.seizario2.journaldatabase.SeizureFreeJournalEditable;
import com.gartaza.seizario2.journaldatabase.SeizureJournalEditable;

public class JournalFabClickListener implements View.OnClickListener {
    /**
     * The hosting activity provides the views, the analytics object and startActivityForResult, so
     * results return to it.
     */
    public final HomeActivity activity;
    public final ExtendedFloatingActionButton fab;

    public JournalFabClickListener(HomeActivity activity, ExtendedFloatingActionButton fab) {
        this.activity = activity;
        this.fab = fab;
    }

    @Override
    public void onClick(View v) {
        Bundle ev1 = new Bundle();
        // The event is logged with an empty Bundle, so only its name is recorded.
        activity.analytics.logEvent("journal_add_floating_home", ev1);

        // The transition must begin before the visibility changes below, because TransitionManager
        // animates the layout changes made after this call in the same frame.
        TransitionManager.beginDelayedTransition((ViewGroup) activity.findViewById(R.id.journal_type_fabs), new Slide());

        fab.setVisibility(View.GONE);
        TransitionManager.beginDelayedTransition((ViewGroup) activity.findViewById(R.id.journal_type_fabs), new Slide());
        activity.findViewById(R.id.grayed_out);

        // The listeners are attached again on every tap; setOnClickListener keeps only the latest
        // one, so earlier taps leave no extra listeners behind.
        final ExtendedFloatingActionButton seizure = (ExtendedFloatingActionButton) activity.findViewById(R.id.fab_seizure_button);

        // The button and its LinearLayout wrapper are both made visible, and the same pair is
        // shown for each journal type.
        seizure.setVisibility(View.VISIBLE);
        ((LinearLayout) activity.findViewById(R.id.fab_seizure)).setVisibility(View.VISIBLE);
        seizure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // makeSceneTransitionAnimation pairs the tapped button with the view named
                // shared_container in the started activity, so the button morphs into the editor.
                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(activity, seizure, "shared_container");
                // The Intent is built from HomeActivity.appContext, but the result still comes
                // back to activity because startActivityForResult is called on it.
                Intent intent = new Intent(HomeActivity.appContext, SeizureJournalEditable.class);
                // Each editor has its own request code (seizure 9, seizure-free 11, other 12), so
                // HomeActivity reads the recording from the editor that was opened.
                activity.startActivityForResult(intent, 9, options.toBundle());
            }
        });

        final ExtendedFloatingActionButton seizurefree = (ExtendedFloatingActionButton) activity.findViewById(R.id.fab_seizure_free_button);
        seizurefree.setVisibility(View.VISIBLE);
        ((LinearLayout) activity.findViewById(R.id.fab_seizure_free)).setVisibility(View.VISIBLE);
        seizurefree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(activity, seizurefree, "shared_container");
                Intent intent = new Intent(HomeActivity.appContext, SeizureFreeJournalEditable.class);
                activity.startActivityForResult(intent, 11, options.toBundle());
            }
        });

        final ExtendedFloatingActionButton other = (ExtendedFloatingActionButton) activity.findViewById(R.id.fab_other_button);
        other.setVisibility(View.VISIBLE);
        ((LinearLayout) activity.findViewById(R.id.fab_other)).setVisibility(View.VISIBLE);
        ((FloatingActionButton) activity.findViewById(R.id.fab_cancel)).setVisibility(View.VISIBLE);
        other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(activity, other, "shared_container");
                Intent intent = new Intent(HomeActivity.appContext, OtherJournalEditable.class);
                activity.startActivityForResult(intent, 12, options.toBundle());
            }
        });
    }
}
