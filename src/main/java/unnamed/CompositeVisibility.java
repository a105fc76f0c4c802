/*
 * A platform Visibility transition that builds one AnimatorSet from several
 * VisibilityAnimatorProviders and plays their animators together. onAppear and onDisappear both go
 * to createAnimator and differ only in the appearing flag, which picks each provider's appear or
 * disappear animator. By default it pairs a fade-through with a scale that starts incoming views
 * at 0.92 and is set not to scale on disappear, all on the fast-out-slow-in interpolator.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.transition.TransitionValues;
import android.transition.Visibility;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.animation.AnimationUtils;
import com.google.android.material.animation.AnimatorSetCompat;
import com.google.android.material.transition.platform.FadeThroughProvider;
import com.google.android.material.transition.platform.ScaleProvider;
import com.google.android.material.transition.platform.VisibilityAnimatorProvider;

import java.util.ArrayList;
import java.util.List;

public final class CompositeVisibility extends Visibility {
    public final VisibilityAnimatorProvider firstTransition;
    public final List<VisibilityAnimatorProvider> extraTransitions = new ArrayList<>();
    /**
     * Not final, so it can be replaced or set to null; addAnimator skips a null provider.
     */
    public VisibilityAnimatorProvider secondTransition;

    public CompositeVisibility() {
        FadeThroughProvider first = new FadeThroughProvider();
        ScaleProvider second = new ScaleProvider();
        second.setScaleOnDisappear(false);
        second.setIncomingStartScale(0.92f);
        this.firstTransition = first;
        this.secondTransition = second;
        setInterpolator(AnimationUtils.FAST_OUT_SLOW_IN_INTERPOLATOR);
    }

    public final Animator createAnimator(ViewGroup viewGroup, View view, boolean appearing) {
        AnimatorSet animatorSet = new AnimatorSet();
        ArrayList<Animator> animators = new ArrayList<>();
        addAnimator(animators, this.firstTransition, viewGroup, view, appearing);
        addAnimator(animators, this.secondTransition, viewGroup, view, appearing);
        // Extra providers are asked after the two fixed ones, in list order.
        for (VisibilityAnimatorProvider transition : this.extraTransitions) {
            addAnimator(animators, transition, viewGroup, view, appearing);
        }
        // All collected animators start at once; if every provider returned null, the set is
        // empty.
        AnimatorSetCompat.playTogether(animatorSet, animators);
        return animatorSet;
    }

    public static void addAnimator(List<Animator> list, VisibilityAnimatorProvider transition, ViewGroup viewGroup, View view, boolean appearing) {
        if (transition == null) {
            return;
        }
        Animator animator = appearing ? transition.createAppear(viewGroup, view) : transition.createDisappear(viewGroup, view);
        // A provider may return no animator for a view; such nulls are dropped rather than added
        // to the set.
        if (animator != null) {
            list.add(animator);
        }
    }

    @Override
    public Animator onAppear(ViewGroup viewGroup, View view, TransitionValues startValues, TransitionValues endValues) {
        return createAnimator(viewGroup, view, true);
    }

    @Override
    public Animator onDisappear(ViewGroup viewGroup, View view, TransitionValues startValues, TransitionValues endValues) {
        return createAnimator(viewGroup, view, false);
    }
}
