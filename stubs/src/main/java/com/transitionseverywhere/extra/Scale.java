/* Stand-in for Transitions Everywhere (com.andkulikov:transitionseverywhere), which no registry serves. */
package com.transitionseverywhere.extra;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.transition.TransitionValues;
import android.transition.Visibility;
import android.view.View;
import android.view.ViewGroup;

import com.transitionseverywhere.Transition;

/** Scales views up from the given factor as they appear and down to it as they disappear. */
public class Scale extends Transition {
    private final float disappearedScale;

    public Scale(float disappearedScale) {
        this.disappearedScale = disappearedScale;
    }

    @Override
    protected android.transition.Transition createFrameworkTransition() {
        return new Visibility() {
            @Override
            public Animator onAppear(ViewGroup sceneRoot, View view, TransitionValues startValues, TransitionValues endValues) {
                return scale(view, disappearedScale, 1f);
            }

            @Override
            public Animator onDisappear(ViewGroup sceneRoot, View view, TransitionValues startValues, TransitionValues endValues) {
                return scale(view, 1f, disappearedScale);
            }
        };
    }

    private static Animator scale(View view, float from, float to) {
        return ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, from, to),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, from, to));
    }
}
