/*
 * Builds a frame from a fixed layout that holds a content container and a submit bar, and every
 * constructor inflates the subclass's own layout into that container. Because init() runs inside
 * the constructor, getContentResourceId() is called before the subclass's fields are set. It must
 * therefore return its id without relying on them. remainingHeightOf measures, after layout, how
 * much height a child view has down to the submit bar.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalnolio.patientkit.R;

/**
 * A step layout whose content fills the space above a submit bar fixed at the bottom.
 */
public abstract class FixedSubmitBarLayout extends FrameLayout
{
    protected LayoutInflater layoutInflater;
    protected SubmitBar submitBar;
    protected ViewGroup contentContainer;

    public FixedSubmitBarLayout(Context context)
    {
        super(context);
        init();
    }

    public FixedSubmitBarLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public FixedSubmitBarLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    public FixedSubmitBarLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * The layout shown above the submit bar.
     */
    public abstract int getContentResourceId();

    private void init()
    {
        layoutInflater = LayoutInflater.from(getContext());
        // Attached to this frame, so the returned root is this view and the lookups below search
        // the tree just inflated.
        View root = layoutInflater.inflate(R.layout.mpk_rsb_layout_fixed_submit_bar, this, true);
        contentContainer = root.findViewById(R.id.mpk_rsb_content_container);
        layoutInflater.inflate(getContentResourceId(), contentContainer, true);
        submitBar = root.findViewById(R.id.mpk_rsb_submit_bar);
    }

    /**
     * Calls the listener, once this layout is laid out, with the height left for the given
     * view: from its top to the top of the submit bar.
     */
    protected void remainingHeightOf(final View view, final HeightCalculatedListener listener)
    {
        // Posted, so the measurement runs after the pending layout pass, once tops and heights are
        // set.
        post(() ->
        {
            int top = 0;
            // Adds the offsets of the view and of each ancestor up to this frame, which gives the
            // view's top relative to this frame: a view at 40 inside a container at 60 gives 100.
            for (View v = view; v != null && v != this; v = (View) v.getParent())
            {
                top += v.getTop();
            }
            // A 1000 px frame, a 120 px bar and a top of 100 leave 780 px.
            int height = getHeight() - submitBar.getHeight() - top;
            if (height <= 0)
            {
                // If the result is zero or negative, half the display height is used instead.
                height = getResources().getDisplayMetrics().heightPixels / 2;
            }
            listener.heightCalculated(height);
        });
    }

    public interface HeightCalculatedListener
    {
        void heightCalculated(int height);
    }
}
