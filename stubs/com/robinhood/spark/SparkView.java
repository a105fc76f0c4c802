// Stand-in: Spark's SparkView (Robinhood's sparkline library, not served), with the one member the
// line animator calls: setAnimationPath, which draws the given part of the line until it is cleared.
package com.robinhood.spark;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class SparkView extends View {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path animationPath;

    public SparkView(Context context) {
        this(context, null);
    }

    public SparkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setAnimationPath(Path animationPath) {
        this.animationPath = animationPath;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animationPath != null) {
            canvas.drawPath(animationPath, linePaint);
        }
    }
}
