/*
 * Animation listener that draws a growing prefix of a measured path: each frame multiplies the
 * animated fraction by the stored scale and copies that segment into the reused Path handed to the
 * SparkView.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.PathMeasure;

import com.robinhood.spark.SparkView;

public class SparkPathAnimator implements ValueAnimator.AnimatorUpdateListener {
  public final Path path;
  public final PathMeasure measure;
  public final SparkView view;
  public final float scale;

  /**
   * The animator argument is not stored; the float passed as duration becomes scale, e.g. scale
   * 500 at fraction 0.4 draws 0 to 200.
   */
  public SparkPathAnimator(Qx0 animator, float duration, Path path, PathMeasure measure, SparkView view) {
    this.scale = duration;
    this.path = path;
    this.measure = measure;
    this.view = view;
  }

  @Override public void onAnimationUpdate(ValueAnimator animation) {
    float v = (float) animation.getAnimatedValue();
    float distance = scale * v;
    // Cleared first because getSegment appends to the destination path.
    path.reset();
    measure.getSegment(0, distance, path, true);
    view.setAnimationPath(path);
  }
}
