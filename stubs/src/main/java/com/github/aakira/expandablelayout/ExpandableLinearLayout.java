/* Stand-in for ExpandableLayout (com.github.aakira:expandable-layout), which no registry serves. */
package com.github.aakira.expandablelayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/** A LinearLayout that opens and closes by animating its height; it starts open. */
public class ExpandableLinearLayout extends LinearLayout {
    private static final long DURATION = 300;

    private ExpandableLayoutListener listener;
    /**
     * Starts open, and the layout attributes are ignored here; the library reads the open state,
     * duration and interpolator from them.
     */
    private boolean expanded = true;

    public ExpandableLinearLayout(Context context) {
        super(context);
    }

    public ExpandableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(ExpandableLayoutListener listener) {
        this.listener = listener;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void toggle() {
        if (expanded) {
            collapse();
        } else {
            expand();
        }
    }

    public void expand() {
        if (listener != null) {
            listener.onPreOpen();
        }
        expanded = true;
        setVisibility(View.VISIBLE);
        measure(MeasureSpec.makeMeasureSpec(((View) getParent()).getWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        animateHeight(0, getMeasuredHeight(), true);
    }

    public void collapse() {
        if (listener != null) {
            listener.onPreClose();
        }
        expanded = false;
        animateHeight(getHeight(), 0, false);
    }

    /** Lets the layout take the height of its content again. */
    public void initLayout() {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    private void animateHeight(int from, int to, final boolean opening) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(DURATION);
        animator.addUpdateListener(animation -> {
            getLayoutParams().height = (Integer) animation.getAnimatedValue();
            requestLayout();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) {
                    listener.onAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (opening) {
                    initLayout();
                    requestLayout();
                } else {
                    setVisibility(View.GONE);
                }
                if (listener != null) {
                    listener.onAnimationEnd();
                    if (opening) {
                        listener.onOpened();
                    } else {
                        listener.onClosed();
                    }
                }
            }
        });
        animator.start();
    }
}
