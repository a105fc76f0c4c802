package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.Utils;

/**
 * Stand-in for MPAndroidChart's PieChart (the library is served only from JitPack): a view that
 * holds the PieData the app gives it and draws one slice per entry, sized by its value, in the
 * data set's colours, with the entry labels and, when enabled, a centre hole and a legend.
 */
public class PieChart extends View {
    private PieData data;
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private boolean drawHole = true;
    private float holeRadiusPercent = 50f;
    private int entryLabelColor = Color.WHITE;
    private float entryLabelTextSizePx = Utils.convertDpToPixel(13f);
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Redraws at once, whereas MPAndroidChart's setData does not invalidate, so the app must call
     * invalidate() after it.
     */
    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public PieData getData() {
        return data;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        this.drawHole = enabled;
    }

    public boolean isDrawHoleEnabled() {
        return drawHole;
    }

    /** The hole's radius in percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        this.holeRadiusPercent = percent;
    }

    public float getHoleRadius() {
        return holeRadiusPercent;
    }

    public void setEntryLabelColor(int color) {
        this.entryLabelColor = color;
    }

    public int getEntryLabelColor() {
        return entryLabelColor;
    }

    /** The entry label size in dp. */
    public void setEntryLabelTextSize(float sizeDp) {
        this.entryLabelTextSizePx = Utils.convertDpToPixel(sizeDp);
    }

    public float getEntryLabelTextSize() {
        return entryLabelTextSizePx;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        PieDataSet set = data == null ? null : data.getDataSet();
        // With no data this draws nothing, where MPAndroidChart's chart shows its no-data text
        // instead.
        if (set == null || set.getEntryCount() == 0) {
            return;
        }
        float total = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            total += Math.abs(set.getEntryForIndex(i).getValue());
        }
        if (total <= 0) {
            return;
        }
        float legendHeight = legend.isEnabled() ? entryLabelTextSizePx * 1.5f : 0;
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom() - legendHeight;
        float radius = Math.min(w, h) / 2f;
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        labelPaint.setColor(entryLabelColor);
        labelPaint.setTextSize(entryLabelTextSizePx);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        float start = 270f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry entry = set.getEntryForIndex(i);
            float sweep = Math.abs(entry.getValue()) / total * 360f;
            slicePaint.setColor(set.getColor(i));
            canvas.drawArc(oval, start, sweep, true, slicePaint);
            double mid = Math.toRadians(start + sweep / 2f);
            float labelRadius = radius * 0.65f;
            if (entry.getLabel() != null) {
                canvas.drawText(entry.getLabel(), cx + (float) (labelRadius * Math.cos(mid)),
                        cy + (float) (labelRadius * Math.sin(mid)), labelPaint);
            }
            start += sweep;
        }
        if (drawHole && holeRadiusPercent > 0) {
            // A plain white disc, where MPAndroidChart uses its hole colour and by default also a
            // translucent ring around the hole.
            slicePaint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, radius * holeRadiusPercent / 100f, slicePaint);
        }
        if (legend.isEnabled()) {
            labelPaint.setTextAlign(Paint.Align.LEFT);
            float x = getPaddingLeft();
            float y = getHeight() - getPaddingBottom() - entryLabelTextSizePx / 3f;
            for (int i = 0; i < set.getEntryCount(); i++) {
                slicePaint.setColor(set.getColor(i));
                canvas.drawRect(x, y - entryLabelTextSizePx * 0.8f, x + entryLabelTextSizePx * 0.8f, y, slicePaint);
                x += entryLabelTextSizePx;
                String label = set.getEntryForIndex(i).getLabel();
                if (label != null) {
                    canvas.drawText(label, x, y, labelPaint);
                    x += labelPaint.measureText(label) + entryLabelTextSizePx;
                }
            }
        }
    }
}
