/*
 * Applies each animated float as both the horizontal and vertical scale of the held view, so it
 * scales uniformly.
 */
package unnamed;

import android.animation.ValueAnimator;

public class ScaleAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final AnimatedViewHolder target;

    public ScaleAnimatorListener(AnimatedViewHolder target) {
        this.target = target;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The cast assumes the animator yields Float values, as ValueAnimator.ofFloat does.
        float scale = (Float) valueAnimator.getAnimatedValue();
        target.view.setScaleX(scale);
        target.view.setScaleY(scale);
    }
}
