/*
 * Clamps progress into 0..max on each set, then draws the full background ring, a progress arc
 * starting at the top that sweeps progress/max of 360 degrees, and the adapter's text centred
 * vertically. With a max of 0 no arc is drawn.
 */
package antonkozyriatskyi.circularprogressindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for antonkozyriatskyi's CircularProgressIndicator (served only from JitPack): a ring
 * whose arc shows progress out of max, with the progress text in its centre, formatted by the
 * ProgressTextAdapter the app sets.
 */
public class CircularProgressIndicator extends View {

    /** Turns the current progress into the text drawn in the ring. */
    public interface ProgressTextAdapter {
        String formatText(double currentProgress);
    }

    private double progress;
    private double maxProgress = 100;
    private ProgressTextAdapter textAdapter = new ProgressTextAdapter() {
        @Override
        public String formatText(double currentProgress) {
            return String.valueOf((int) currentProgress);
        }
    };
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progressColor = 0xFF3F51B5;
    private int backgroundRingColor = 0xFFE0E0E0;
    private int textColor = Color.BLACK;

    public CircularProgressIndicator(Context context) {
        super(context);
    }

    public CircularProgressIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularProgressIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setProgress(double current, double max) {
        this.maxProgress = max;
        this.progress = Math.max(0, Math.min(current, max));
        invalidate();
    }

    public double getProgress() {
        return progress;
    }

    public double getMaxProgress() {
        return maxProgress;
    }

    public void setProgressTextAdapter(ProgressTextAdapter adapter) {
        if (adapter != null) {
            this.textAdapter = adapter;
        }
        invalidate();
    }

    /** The text the ring shows now. */
    public String getProgressText() {
        return textAdapter.formatText(progress);
    }

    public void setProgressColor(int color) {
        this.progressColor = color;
        invalidate();
    }

    public void setTextColor(int color) {
        this.textColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(w, h);
        if (size <= 0) {
            return;
        }
        float stroke = size / 10f;
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        float r = size / 2f - stroke / 2f;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(backgroundRingColor);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        ringPaint.setColor(progressColor);
        float sweep = maxProgress > 0 ? (float) (progress / maxProgress * 360) : 0;
        canvas.drawArc(oval, 270, sweep, false, ringPaint);
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(size / 5f);
        canvas.drawText(getProgressText(), cx, cy - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint);
    }
}
