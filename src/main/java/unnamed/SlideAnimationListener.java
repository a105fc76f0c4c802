/*
 * Update listener for a SlideToActView. While the shared flag is false, the next update starts the
 * icon's animated vector drawable, redraws the view and sets the flag, so later updates do
 * nothing.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;

import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import com.ncorti.slidetoact.SlideToActView;

/**
 * Starts the icon animation once and redraws the slide view.
 */
public final class SlideAnimationListener implements ValueAnimator.AnimatorUpdateListener {
  public final BooleanHolder slideState;
  public final Drawable icon;
  public final SlideToActView slideView;

  @Override
  public final void onAnimationUpdate(ValueAnimator animator) {
    if (!this.slideState.value) {
      // Both the platform and the compat animated vector types are checked; any other drawable
      // stays still, but the view is still redrawn and the flag set.
      if (this.icon instanceof AnimatedVectorDrawable) {
        ((AnimatedVectorDrawable)this.icon)
                .start();
      } else if (this.icon instanceof AnimatedVectorDrawableCompat) {
        ((AnimatedVectorDrawableCompat)this.icon)
                .start();
      }

      this.slideView.invalidate();
      // Setting the flag in the shared holder is what limits the start to one update; other
      // holders of the same BooleanHolder see the change.
      this.slideState
              .value = true;
    }
  }

  public SlideAnimationListener(BooleanHolder slideState, Drawable icon, SlideToActView slideView) {
    this.slideState = slideState;
    this.icon = icon;
    this.slideView = slideView;
  }
}
