/* Stand-in for Transitions Everywhere (com.andkulikov:transitionseverywhere), which no registry serves. */
package com.transitionseverywhere;

import android.animation.TimeInterpolator;

import java.util.ArrayList;
import java.util.List;

/** Transitions run together. */
public class TransitionSet extends Transition {
    private final List<Transition> transitions = new ArrayList<>();

    public TransitionSet addTransition(Transition transition) {
        transitions.add(transition);
        return this;
    }

    @Override
    public TransitionSet setDuration(long duration) {
        super.setDuration(duration);
        return this;
    }

    @Override
    public TransitionSet setStartDelay(long startDelay) {
        super.setStartDelay(startDelay);
        return this;
    }

    @Override
    public TransitionSet setInterpolator(TimeInterpolator interpolator) {
        super.setInterpolator(interpolator);
        return this;
    }

    @Override
    protected android.transition.Transition createFrameworkTransition() {
        android.transition.TransitionSet set = new android.transition.TransitionSet();
        set.setOrdering(android.transition.TransitionSet.ORDERING_TOGETHER);
        for (Transition transition : transitions) {
            set.addTransition(transition.toFrameworkTransition());
        }
        return set;
    }
}
