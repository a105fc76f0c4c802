package jp.shts.android.storiesprogressview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for shts' StoriesProgressView (served only from JitPack): a row of segments, one per
 * story. Each segment fills over the story duration; when it is full the next one starts and the
 * listener hears onNext, and after the last one onComplete. skip() ends the current story early,
 * reverse() goes back one (onPrev), pause()/resume() hold and continue the current segment.
 */
public class StoriesProgressView extends LinearLayout {

    /** Told when the stories move on, go back, or have all been shown. */
    public interface StoriesListener {
        void onNext();

        void onPrev();

        void onComplete();
    }

    private final List<PausableProgressBar> bars = new ArrayList<>();
    private long storyDuration = 2000L;
    private int current = -1;
    private StoriesListener listener;

    public StoriesProgressView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public StoriesProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public StoriesProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    public void setStoriesCount(int storiesCount) {
        destroy();
        bars.clear();
        removeAllViews();
        int gap = Math.round(4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < storiesCount; i++) {
            final int index = i;
            PausableProgressBar bar = new PausableProgressBar(getContext());
            LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
            if (i > 0) {
                lp.leftMargin = gap;
            }
            bar.setLayoutParams(lp);
            bar.setDuration(storyDuration);
            // Callbacks are attached here as each bar is made; the library attaches them in
            // setStoryDuration, so there that call must follow setStoriesCount.
            bar.setCallback(new PausableProgressBar.Callback() {
                @Override
                public void onStartProgress() {
                    current = index;
                }

                @Override
                public void onFinishProgress() {
                    onSegmentFinished(index);
                }
            });
            bars.add(bar);
            addView(bar);
        }
        current = -1;
    }

    public void setStoryDuration(long duration) {
        this.storyDuration = duration;
        for (PausableProgressBar bar : bars) {
            bar.setDuration(duration);
        }
    }

    public void setStoriesListener(StoriesListener storiesListener) {
        this.listener = storiesListener;
    }

    /** Starts the first story. */
    public void startStories() {
        startStories(0);
    }

    /** Starts at story {@code from}; the earlier segments are shown full. */
    public void startStories(int from) {
        if (from < 0 || from >= bars.size()) {
            return;
        }
        for (int i = 0; i < from; i++) {
            bars.get(i).setMaxWithoutCallback();
        }
        bars.get(from).startProgress();
    }

    /** Ends the current story now; the next one starts (or onComplete after the last). */
    public void skip() {
        if (current < 0 || current >= bars.size()) {
            return;
        }
        // Once the last story is done, skip here reports onComplete again; the library ignores
        // skip once the stories are complete.
        bars.get(current).setMax();
    }

    /** Goes back one story: the current segment empties and the previous one starts again. */
    public void reverse() {
        if (current < 0 || current >= bars.size()) {
            return;
        }
        PausableProgressBar bar = bars.get(current);
        bar.setMinWithoutCallback();
        int previous = current > 0 ? current - 1 : 0;
        bars.get(previous).setMinWithoutCallback();
        bars.get(previous).startProgress();
        if (listener != null) {
            listener.onPrev();
        }
    }

    public void pause() {
        if (current >= 0 && current < bars.size()) {
            bars.get(current).pauseProgress();
        }
    }

    public void resume() {
        if (current >= 0 && current < bars.size()) {
            bars.get(current).resumeProgress();
        }
    }

    /** Stops every segment; call from onDestroy. */
    public void destroy() {
        for (PausableProgressBar bar : bars) {
            bar.clear();
        }
    }

    /** The index of the story now shown, or -1 before startStories. */
    public int getCurrentIndex() {
        return current;
    }

    /** How far the segment of story {@code index} has filled, from 0 to 1. */
    public float getProgress(int index) {
        return bars.get(index).getProgress();
    }

    /** Whether the current story's segment is paused. */
    public boolean isPaused() {
        return current >= 0 && current < bars.size() && bars.get(current).isPaused();
    }

    private void onSegmentFinished(int index) {
        int next = index + 1;
        if (next < bars.size()) {
            // The next segment starts before onNext here; the library calls onNext first, and in
            // reverse it calls onPrev before the previous segment restarts.
            bars.get(next).startProgress();
            if (listener != null) {
                listener.onNext();
            }
        } else if (listener != null) {
            listener.onComplete();
        }
    }
}
