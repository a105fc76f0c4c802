/*
 * Drives a two-stage emergency slider on the main thread. onSlideComplete uses the activity's
 * shared slideInProgress flag and this object's alertSent flag to choose between arming,
 * cancelling and only resetting the knob. Arming starts the countdown Runnable, which posts itself
 * again every second until secondsLeft reaches zero and then calls sendAlert. A swipe back removes
 * that Runnable before it fires, so nothing is sent.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.gartaza.seizario2.HomeActivity;
import com.gartaza.seizario2.R;
import com.ncorti.slidetoact.SlideToActView;

/**
 * The home screen's emergency slider. A full swipe starts a short countdown and turns the slider
 * round into a "swipe to cancel" slider; swiping it back within the countdown cancels, otherwise
 * the alert goes to the emergency contacts (AlertSender, journal type "Emergency Button"). A few
 * seconds after sending, SlideButtonResetTask puts the slider back.
 */
public class EmergencySlideCompleteListener implements SlideToActView.OnSlideCompleteListener {
    /**
     * With 5, the arming swipe shows 5, then ticks one second apart show 4, 3, 2 and 1, and the
     * fifth tick reaches 0 and sends, so the alert goes out about five seconds after the swipe.
     */
    public static final int COUNTDOWN_SECONDS = 5;
    public static final long RESET_DELAY_MS = 3000;
    public static final String ALERT_TYPE = "Emergency Button";

    public final HomeActivity activity;
    public final SlideToActView slider;
    public final TextView messageText;
    /**
     * Bound to the main looper, so the ticks and the delayed reset run on the UI thread, and
     * removeCallbacks from the slide callback can cancel a pending tick.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public int secondsLeft;
    /**
     * Set only by sendAlert and cleared on each arming swipe; it tells a cancel swipe from a swipe
     * made after sending.
     */
    public boolean alertSent;

    public final Runnable countdown = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            if (secondsLeft > 0) {
                showCountdown();
                handler.postDelayed(this, 1000);
            } else {
                sendAlert();
            }
        }
    };

    public EmergencySlideCompleteListener(HomeActivity activity, SlideToActView slider, TextView messageText) {
        this.activity = activity;
        this.slider = slider;
        this.messageText = messageText;
    }

    @Override
    public void onSlideComplete(SlideToActView view) {
        if (!activity.slideInProgress) {
            // First swipe: arm the alert and offer the way back.
            activity.slideInProgress = true;
            alertSent = false;
            // Reversing the slider makes the next complete swipe, the cancel one, run the other
            // way.
            slider.setReversed(true);
            slider.setOuterColor(-1);
            slider.setInnerColor(0xFFD32F2F);
            slider.setTextColor(0xFFD32F2F);
            slider.setIconColor(-1);
            slider.setText(activity.getString(R.string.emergency_swipe_to_cancel));
            // Puts the knob back at its start so the reversed slider can be swiped again.
            slider.resetSlider();
            secondsLeft = COUNTDOWN_SECONDS;
            showCountdown();
            // The first tick comes one second later, because showCountdown has already displayed
            // the full count.
            handler.postDelayed(countdown, 1000);
        } else if (!alertSent) {
            // Swiped back before the countdown ended: nothing is sent.
            handler.removeCallbacks(countdown);
            HomeActivity.resetEmergencySlider(activity, slider, messageText);
            messageText.setText(R.string.emergency_alert_cancelled);
            // Clearing the shared flag lets the next full swipe arm a new countdown.
            activity.slideInProgress = false;
        } else {
            // Already sent: the slider waits for SlideButtonResetTask.
            slider.resetSlider();
        }
    }

    public void showCountdown() {
        messageText.setText(activity.getString(R.string.emergency_alert_countdown, secondsLeft));
    }

    public void sendAlert() {
        // Set before sending, so any later swipe takes the branch that only resets the knob.
        alertSent = true;
        new AlertSender(HomeActivity.appContext).send(ALERT_TYPE);
        messageText.setText(R.string.emergency_alert_sent);
        slider.setText(activity.getString(R.string.emergency_alert_sent_short));
        slider.setClickable(false);
        // After RESET_DELAY_MS, SlideButtonResetTask runs with the same activity, slider and
        // message view.
        handler.postDelayed(new SlideButtonResetTask(activity, slider, messageText), RESET_DELAY_MS);
    }
}
