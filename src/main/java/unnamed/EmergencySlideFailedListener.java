/*
 * Reacts to an incomplete swipe on the emergency slider. Unless the activity's shared
 * slideInProgress flag shows a countdown is running, it replaces the message with a prompt to
 * swipe fully.
 */
package unnamed;

import android.widget.TextView;

import com.gartaza.seizario2.HomeActivity;
import com.gartaza.seizario2.R;
import com.ncorti.slidetoact.SlideToActView;

/**
 * The emergency slider was let go before the end (or touched outside its knob): a hint to swipe
 * all the way.
 */
public class EmergencySlideFailedListener implements SlideToActView.OnSlideUserFailedListener {
    public final HomeActivity activity;
    public final SlideToActView slider;
    public final TextView messageText;

    public EmergencySlideFailedListener(HomeActivity activity, SlideToActView slider, TextView messageText) {
        this.activity = activity;
        this.slider = slider;
        this.messageText = messageText;
    }

    @Override
    public void onSlideFailed(SlideToActView view, boolean isOutside) {
        // While a countdown runs the message shows the seconds left; leave it then.
        if (!activity.slideInProgress) {
            // The isOutside argument is not read, so both kinds of failed swipe show the same
            // prompt.
            messageText.setText(R.string.emergency_swipe_fully);
        }
    }
}
