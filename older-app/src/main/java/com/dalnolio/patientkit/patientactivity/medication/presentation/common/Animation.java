/*
 * Static helpers for scale-and-fade transitions that show or hide a ViewGroup, plus a factory for
 * a rotation ObjectAnimator.
 */
package com.dalnolio.patientkit.patientactivity.medication.presentation.common;

import android.animation.ObjectAnimator;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.view.View;
import android.view.ViewGroup;

import com.github.aakira.expandablelayout.Utils;
import com.transitionseverywhere.Fade;
import com.transitionseverywhere.Transition;
import com.transitionseverywhere.TransitionManager;
import com.transitionseverywhere.TransitionSet;
import com.transitionseverywhere.extra.Scale;

public class Animation {
    /**
     * Waits 500 ms and then scales from 0.7 while fading in over 500 ms, with a decelerating
     * interpolator. beginDelayedTransition must run before the visibility change so that the
     * change is captured and animated.
     */
    public static void animateLayoutOnToScreen(ViewGroup animationLayout) {
        Transition scaleViewAppearanceTransition = new TransitionSet()
                .setDuration(500)
                .setStartDelay(500)
                .addTransition(new Scale(0.7f))
                .addTransition(new Fade())
                .setInterpolator(new LinearOutSlowInInterpolator());

        TransitionManager.beginDelayedTransition(animationLayout, scaleViewAppearanceTransition);
        animationLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Has no start delay and uses an accelerating interpolator. INVISIBLE keeps the layout's
     * space, unlike GONE.
     */
    public static void animateLayoutOffScreen(ViewGroup animationLayout) {
        Transition scaleViewAppearanceTransition = new TransitionSet()
                .setDuration(500)
                .addTransition(new Scale(0.7f))
                .addTransition(new Fade())
                .setInterpolator(new FastOutLinearInInterpolator());

        TransitionManager.beginDelayedTransition(animationLayout, scaleViewAppearanceTransition);
        animationLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns the animator without starting it, so the caller must call start(). It animates the
     * view's "rotation" property from `from` to `to` degrees over 300 ms.
     */
    public static ObjectAnimator createRotateAnimator(final View target, final float from, final float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation", from, to);
        animator.setDuration(300);
        animator.setInterpolator(Utils.createInterpolator(8));
        return animator;
    }
}
