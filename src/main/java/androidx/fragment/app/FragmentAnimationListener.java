/*
 * Moves a fragment on to its pending state once its view Animation ends; the start and repeat
 * callbacks do nothing.
 */
package androidx.fragment.app;

import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.fragment.app.Fragment;

public class FragmentAnimationListener implements Animation.AnimationListener {
    public final FragmentManager fragmentManager;
    public final ViewGroup container;
    public final Fragment fragment;

    public FragmentAnimationListener(FragmentManager fragmentManager, ViewGroup container, Fragment fragment) {
        this.fragmentManager = fragmentManager;
        this.container = container;
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Posting runs the state change after this animation callback has returned, on the
        // container's thread, rather than from inside it.
        this.container.post(new Runnable() {
            @Override
            public void run() {
                // A null animating-away marker means the fragment was already settled, so the
                // state change happens at most once per marker.
                if (FragmentAnimationListener.this.fragment.getAnimatingAway() != null) {
                    FragmentAnimationListener.this.fragment.setAnimatingAway(null);
                    FragmentAnimationListener fragmentAnimationListener = FragmentAnimationListener.this;
                    fragmentAnimationListener.fragmentManager.moveToState(fragmentAnimationListener.fragment, fragmentAnimationListener.fragment.getStateAfterAnimating());
                }
            }
        });
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
