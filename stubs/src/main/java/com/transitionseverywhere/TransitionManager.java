/* Stand-in for Transitions Everywhere (com.andkulikov:transitionseverywhere), which no registry serves. */
package com.transitionseverywhere;

import android.view.ViewGroup;

/** Animates the changes made to a layout in the next frame. */
public class TransitionManager {
    public static void beginDelayedTransition(ViewGroup sceneRoot, Transition transition) {
        android.transition.TransitionManager.beginDelayedTransition(sceneRoot, transition.toFrameworkTransition());
    }
}
