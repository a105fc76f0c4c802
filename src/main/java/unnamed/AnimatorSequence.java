package unnamed;

import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.Iterator;

public class AnimatorSequence {
    public Interpolator interpolator;
    public M4 listener;
    public boolean running;
    public final ArrayList<L4> animators = new ArrayList<>();
    public long startDelay = -1;
    // Reports the first start and the last end of all animations to the listener
    public final N4 listenerAdapter = new N4() {
        public boolean started = false;
        public int finishedCount = 0;

        @Override
        public void onAnimationEnd(View view) {
            int i = this.finishedCount + 1;
            this.finishedCount = i;
            if (i == AnimatorSequence.this.animators.size()) {
                M4 m4 = AnimatorSequence.this.listener;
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
            M4 m4 = AnimatorSequence.this.listener;
            if (m4 != null) {
                m4.onAnimationStart(null);
            }
        }
    };

    public void cancel() {
        if (!this.running) {
            return;
        }
        Iterator<L4> it = this.animators.iterator();
        while (it.hasNext()) {
            it.next().a();
        }
        this.running = false;
    }

    public void start() {
        if (this.running) {
            return;
        }
        Iterator<L4> it = this.animators.iterator();
        while (it.hasNext()) {
            L4 next = it.next();
            long delay = this.startDelay;
            if (delay >= 0) {
                next.a(delay);
            }
            Interpolator interpolator = this.interpolator;
            if (interpolator != null) {
                View view = next.a.get();
                if (view != null) {
                    view.animate().setInterpolator(interpolator);
                }
            }
            if (this.listener != null) {
                next.a(this.listenerAdapter);
            }
            next.b();
        }
        this.running = true;
    }
}
