/*
 * Slides step layouts in and out of this frame so that one step is current at a time, marked by
 * the fixed id mpk_rsb_current_step. show() first looks up the current view and returns early if
 * the incoming layout carries the same layout-id tag, unless forced. It then posts the swap to the
 * view's message queue. That swap inserts the new layout at the old view's child index, gives it
 * the current-step id, and, when an old view existed, animates both views sideways before removing
 * the old one.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.thirdparty.researchstack.ui.step.layout.StepLayout;

import java.security.InvalidParameterException;

public class StepSwitcher extends FrameLayout
{

    public static final DecelerateInterpolator interpolator = new DecelerateInterpolator(2f);

    /**
     * Sign multiplier for the view width: SHIFT_LEFT brings the new view in from the right edge
     * and pushes the old one out to the left, and SHIFT_RIGHT does the reverse.
     */
    public static final int SHIFT_LEFT = 1;

    public static final int SHIFT_RIGHT = -1;

    private int animationTime;

    public StepSwitcher(Context context)
    {
        super(context);
        init();
    }

    public StepSwitcher(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public StepSwitcher(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init()
    {
        animationTime = 300;
    }

    public void show(StepLayout layout, int direction)
    {
        show(layout, direction, false);
    }

    public void show(StepLayout layout, int direction, boolean forceTheShow)
    {
        final StepSwitcher switcher = this;
        final View currentView = findViewById(R.id.mpk_rsb_current_step);

        // Tags are compared as Strings, so an equal tag means this step is already showing and
        // nothing is redrawn unless forceTheShow is set.
        if(currentView != null && ((String) currentView.getTag(R.id.mpk_rsb_step_layout_id))
                .equals((String) layout.getLayout().getTag(R.id.mpk_rsb_step_layout_id))
                && !forceTheShow)
        {
            return;
        }

        // Checked only after the early return, so a bad direction is rejected only when a swap
        // would actually happen.
        if(direction != SHIFT_LEFT && direction != SHIFT_RIGHT)
        {
            throw new InvalidParameterException("Direction with value: " + direction + " is not " +
                    "supported.");
        }

        post(() ->
        {
            int viewIndex = 0;
            if(currentView != null)
            {
                currentView.setId(0); // clear the id so it is no longer found as the current step
                // Inserting at the old view's index moves the old view up one slot, so it stays
                // drawn above the incoming one until it is removed; with no current view the new
                // layout goes to index 0.
                viewIndex = indexOfChild(currentView);
            }

            FrameLayout.LayoutParams params = getLayoutParams(layout);
            switcher.addView(layout.getLayout(), viewIndex, params);
            layout.getLayout().setId(R.id.mpk_rsb_current_step);

            if(currentView != null)
            {
                // For example, with a width of 1080 and SHIFT_LEFT, the new view starts at x =
                // 1080 and the old one slides to -1080, both over animationTime ms.
                int shift = direction * getWidth();
                layout.getLayout().setTranslationX(shift);
                layout.getLayout()
                        .animate()
                        .setDuration(animationTime)
                        .setInterpolator(interpolator)
                        .translationX(0); // resting position
                currentView.animate().setInterpolator(interpolator).setDuration(animationTime)
                        .translationX(shift * (-1)).withEndAction(() -> {
                    // The outgoing view is removed only at the end of its animation, so both views
                    // stay in the frame during the slide.
                    removeView(currentView);
                });
            }

        });
    }

    /**
     * Keeps the layout's own params if it has any, which must be FrameLayout params for the cast;
     * otherwise it fills the switcher in both directions.
     */
    private FrameLayout.LayoutParams getLayoutParams(StepLayout layout)
    {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layout.getLayout()
                .getLayoutParams();
        if(params == null)
        {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return params;
    }

    @Override
    public CharSequence getAccessibilityClassName()
    {
        return StepSwitcher.class.getName();
    }
}
