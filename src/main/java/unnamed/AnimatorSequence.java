/*
 * Starts and cancels a group of ViewPropertyAnimatorCompat animations as one unit, pushing a
 * shared start delay, interpolator and listener onto each before starting it. The running flag
 * blocks repeated start or cancel calls. The listener adapter turns the per-view callbacks into
 * one start and one end event, and clears running when the last animation ends.
 */
package unnamed;

import android.view.View;
import android.view.animation.Interpolator;

import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

import java.util.ArrayList;
import java.util.Iterator;

public class AnimatorSequence {
    public Interpolator interpolator;
    public ViewPropertyAnimatorListener listener;
    public boolean running;
    public final ArrayList<ViewPropertyAnimatorCompat> animators = new ArrayList<>();
    /**
     * A negative delay means none is set, so each animator keeps its own; start applies it only
     * when it is zero or more.
     */
    public long startDelay = -1;
    // Reports the first start and the last end of all animations to the listener
    public final ViewPropertyAnimatorListenerAdapter listenerAdapter = new ViewPropertyAnimatorListenerAdapter() {
        public boolean started = false;
        // Counts end callbacks since the last completion; with three animators, the third end
        // fires the listener and resets the count to 0.
        public int finishedCount = 0;

        @Override
        public void onAnimationEnd(View view) {
            int i = this.finishedCount + 1;
            this.finishedCount = i;
            if (i == AnimatorSequence.this.animators.size()) {
                ViewPropertyAnimatorListener m4 = AnimatorSequence.this.listener;
                if (m4 != null) {
                    m4.onAnimationEnd(null);
                }
                this.finishedCount = 0;
                this.started = false;
                AnimatorSequence.this.running = false;
            }
        }

        @Override
        public void onAnimationStart(View view) {
            if (this.started) {
                return;
            }
            this.started = true;
            ViewPropertyAnimatorListener m4 = AnimatorSequence.this.listener;
            if (m4 != null) {
                m4.onAnimationStart(null);
            }
        }
    };

    public void cancel() {
        if (!this.running) {
            return;
        }
        Iterator<ViewPropertyAnimatorCompat> it = this.animators.iterator();
        while (it.hasNext()) {
            it.next().cancel();
        }
        this.running = false;
    }

    public void start() {
        if (this.running) {
            return;
        }
        Iterator<ViewPropertyAnimatorCompat> it = this.animators.iterator();
        while (it.hasNext()) {
            ViewPropertyAnimatorCompat next = it.next();
            long delay = this.startDelay;
            if (delay >= 0) {
                next.setStartDelay(delay);
            }
            Interpolator interpolator = this.interpolator;
            if (interpolator != null) {
                next.setInterpolator(interpolator);
            }
            // The adapter is attached only if a listener exists at start time; a listener set
            // later is not reported until the next start.
            if (this.listener != null) {
                next.setListener(this.listenerAdapter);
            }
            next.start();
        }
        this.running = true;
    }
}
