package jp.shts.android.storiesprogressview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

/**
 * Stand-in for the StoriesProgressView library's PausableProgressBar (served only from JitPack):
 * one segment that fills from left to right over its duration on the main looper, can be paused
 * and resumed, filled or emptied at once, and tells its callback when it starts and finishes.
 */
final class PausableProgressBar extends View {

    interface Callback {
        void onStartProgress();

        void onFinishProgress();
    }

    private static final long FRAME_MS = 16;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint frontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long duration = 2000L;
    private long elapsedBeforePause;
    private long startedAt;
    private boolean running;
    private boolean paused;
    private float progress;
    private Callback callback;

    /**
     * Here the fill advances by posts every 16 ms on the main looper and is painted as two
     * rectangles; the library's bar instead runs a pausable scale animation on a child view.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running || paused) {
                return;
            }
            long elapsed = elapsedBeforePause + (SystemClock.uptimeMillis() - startedAt);
            if (elapsed >= duration) {
                finish(true);
            } else {
                progress = (float) elapsed / duration;
                invalidate();
                handler.postDelayed(this, FRAME_MS);
            }
        }
    };

    PausableProgressBar(Context context) {
        super(context);
        backPaint.setColor(0x8CFFFFFF);
        frontPaint.setColor(0xFFFFFFFF);
    }

    void setDuration(long duration) {
        this.duration = duration;
    }

    void setCallback(Callback callback) {
        this.callback = callback;
    }

    float getProgress() {
        return progress;
    }

    boolean isRunning() {
        return running;
    }

    boolean isPaused() {
        return paused;
    }

    void startProgress() {
        handler.removeCallbacks(tick);
        progress = 0;
        elapsedBeforePause = 0;
        startedAt = SystemClock.uptimeMillis();
        running = true;
        paused = false;
        invalidate();
        if (callback != null) {
            callback.onStartProgress();
        }
        handler.postDelayed(tick, FRAME_MS);
    }

    void pauseProgress() {
        if (!running || paused) {
            return;
        }
        elapsedBeforePause += SystemClock.uptimeMillis() - startedAt;
        paused = true;
        handler.removeCallbacks(tick);
    }

    void resumeProgress() {
        if (!running || !paused) {
            return;
        }
        paused = false;
        startedAt = SystemClock.uptimeMillis();
        handler.postDelayed(tick, FRAME_MS);
    }

    /** Fills the segment at once and reports the finish, as if its time had run out. */
    void setMax() {
        finish(true);
    }

    /** Fills the segment without reporting (a story already seen). */
    void setMaxWithoutCallback() {
        finish(false);
    }

    /** Empties the segment without reporting (a story not reached yet). */
    void setMinWithoutCallback() {
        clear();
        progress = 0;
        invalidate();
    }

    void clear() {
        handler.removeCallbacks(tick);
        running = false;
        paused = false;
    }

    private void finish(boolean report) {
        clear();
        progress = 1f;
        invalidate();
        if (report && callback != null) {
            callback.onFinishProgress();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), getHeight(), backPaint);
        canvas.drawRect(0, 0, getWidth() * progress, getHeight(), frontPaint);
    }
}
