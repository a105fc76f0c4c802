/*
 * Draws a material shape, then erases the rectangle given to setRect from it, leaving that area
 * transparent. The erase uses a DST_OUT paint, which needs its own layer, so draw either switches
 * the host view to a hardware layer or saves a canvas layer and restores it at the end.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;

public class RectCutoutDrawable extends MaterialShapeDrawable {
  /**
   * With DST_OUT, drawing erases the pixels beneath, so the white colour only supplies full alpha
   * and never shows.
   */
  public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  public final RectF rect;
  public int saveLayerCount;

  public RectCutoutDrawable() {
    this((ShapeAppearanceModel) null);
  }

  public RectCutoutDrawable(ShapeAppearanceModel shapeAppearanceModel) {
    super(shapeAppearanceModel != null ? shapeAppearanceModel : new ShapeAppearanceModel());

    paint.setStyle(Paint.Style.FILL_AND_STROKE);
    paint.setColor(Color.WHITE);
    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

    rect = new RectF();
  }

  public void setRect(float left, float top, float right, float bottom) {
    // Skips invalidation when the bounds are unchanged, so repeating the same values causes no
    // redraw.
    if (left != rect.left
        || top != rect.top
        || right != rect.right
        || bottom != rect.bottom) {
      rect.set(left, top, right, bottom);
      invalidateSelf();
    }
  }

  @Override
  public void draw(Canvas canvas) {
    // DST_OUT needs a layer to clear into: a hardware layer on the view, or a saved canvas layer.
    Drawable.Callback callback = getCallback();
    if (callback instanceof View) {
      View view = (View) callback;
      if (view.getLayerType() != View.LAYER_TYPE_HARDWARE) {
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
      }
    } else {
      saveLayerCount = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null);
    }

    super.draw(canvas);

    canvas.drawRect(rect, paint);
    // Restores only the layer saved above; the view path saved none.
    if (getCallback() instanceof View) {
      // no-op.
    } else {
      canvas.restoreToCount(saveLayerCount);
    }
  }
}
