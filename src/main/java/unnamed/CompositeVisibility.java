package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.transition.TransitionValues;
import android.transition.Visibility;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public final class CompositeVisibility extends Visibility {
    public final A10 firstTransition;
    public final List<A10> extraTransitions = new ArrayList<>();
    public A10 secondTransition;

    public CompositeVisibility() {
        l10 first = new l10();
        x10 second = new x10();
        second.f = false;
        second.c = 0.92f;
        this.firstTransition = first;
        this.secondTransition = second;
        setInterpolator(MX.b);
    }

    public final Animator createAnimator(ViewGroup viewGroup, View view, boolean appearing) {
        AnimatorSet animatorSet = new AnimatorSet();
        ArrayList<Animator> animators = new ArrayList<>();
        addAnimator(animators, this.firstTransition, viewGroup, view, appearing);
        addAnimator(animators, this.secondTransition, viewGroup, view, appearing);
        for (A10 transition : this.extraTransitions) {
            addAnimator(animators, transition, viewGroup, view, appearing);
        }
        pr.a(animatorSet, animators);
        return animatorSet;
    }

    public static void addAnimator(List<Animator> list, A10 transition, ViewGroup viewGroup, View view, boolean appearing) {
        if (transition == null) {
            return;
        }
        Animator animator = appearing ? transition.a(viewGroup, view) : transition.b(viewGroup, view);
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
