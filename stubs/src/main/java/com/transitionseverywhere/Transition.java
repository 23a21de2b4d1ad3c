/* Stand-in for Transitions Everywhere (com.andkulikov:transitionseverywhere), which no registry serves: its
   transitions run as the framework's android.transition ones. */
package com.transitionseverywhere;

import android.animation.TimeInterpolator;

/** A transition with its duration, start delay and interpolator. */
public abstract class Transition {
    long duration = -1;
    long startDelay = -1;
    TimeInterpolator interpolator;

    public Transition setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public Transition setStartDelay(long startDelay) {
        this.startDelay = startDelay;
        return this;
    }

    public Transition setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    /** The framework transition doing this one's work. */
    protected abstract android.transition.Transition createFrameworkTransition();

    android.transition.Transition toFrameworkTransition() {
        android.transition.Transition transition = createFrameworkTransition();
        if (duration >= 0) {
            transition.setDuration(duration);
        }
        if (startDelay >= 0) {
            transition.setStartDelay(startDelay);
        }
        if (interpolator != null) {
            transition.setInterpolator(interpolator);
        }
        return transition;
    }
}
