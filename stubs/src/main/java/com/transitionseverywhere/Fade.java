/* Stand-in for Transitions Everywhere (com.andkulikov:transitionseverywhere), which no registry serves. */
package com.transitionseverywhere;

/** Fades views in as they appear and out as they disappear. */
public class Fade extends Transition {
    @Override
    protected android.transition.Transition createFrameworkTransition() {
        return new android.transition.Fade();
    }
}
