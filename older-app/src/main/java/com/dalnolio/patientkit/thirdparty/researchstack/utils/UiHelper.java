/*
 * Wraps one root view for lookups by id or by tag. Every lookup overwrites curView, including
 * those inside setText, setVisibility and setEnabled, so setText(Object) writes to whichever view
 * was found last. After release() the root is null, and any further lookup or resource call
 * throws.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.utils;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
 * Finds and changes the views of one layout. The last view looked up is {@link #curView}, which
 * {@link #setText(Object)} writes to.
 */
public class UiHelper
{
    private View root;
    public View curView;

    public UiHelper(View root)
    {
        this.root = root;
    }

    public View getView(int id)
    {
        // findViewById returns null for an id not in the tree, and curView then holds null too.
        curView = root.findViewById(id);
        return curView;
    }

    public View getViewWithTag(Object tag)
    {
        curView = root.findViewWithTag(tag);
        return curView;
    }

    public TextView setText(int id, String text)
    {
        // The cast needs a TextView or a subclass, such as a Button; any other view throws here.
        TextView view = (TextView) getView(id);
        view.setText(text);
        return view;
    }

    public TextView setTextRes(int id, int stringRes)
    {
        return setText(id, getStringRes(stringRes));
    }

    /**
     * Shows the value as text in the last view looked up.
     */
    public void setText(Object value)
    {
        ((TextView) curView).setText(String.valueOf(value));
    }

    public void setVisibility(int id, int visibility)
    {
        getView(id).setVisibility(visibility);
    }

    public void setVisible(int id)
    {
        setVisibility(id, View.VISIBLE);
    }

    public void setInvisible(int id)
    {
        setVisibility(id, View.INVISIBLE);
    }

    public void setEnabled(int id, boolean enabled)
    {
        getView(id).setEnabled(enabled);
    }

    public String getStringRes(int id)
    {
        return root.getContext().getString(id);
    }

    public int getColorRes(int id)
    {
        return root.getContext().getResources().getColor(id);
    }

    public int dpToPx(int dp)
    {
        // Scales by the display density and truncates: 10 dp at density 2.5 gives 25 px, and 3 dp
        // at 1.5 gives 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, root.getResources().getDisplayMetrics());
    }

    /**
     * Lets go of the layout.
     */
    public void release()
    {
        root = null;
        curView = null;
    }
}
