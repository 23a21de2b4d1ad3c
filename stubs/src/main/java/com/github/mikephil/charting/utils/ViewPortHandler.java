/* Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry serves. */
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/** The content area of the chart view, inside its offsets. */
public class ViewPortHandler {
    private final RectF mContentRect = new RectF();

    /**
     * MPAndroidChart's version takes only width and height, with offsets set elsewhere.
     */
    public void setChartDimens(float width, float height, float offset) {
        mContentRect.set(offset, offset, width - offset, height - offset);
    }

    public RectF getContentRect() {
        return mContentRect;
    }

    public float contentLeft() {
        return mContentRect.left;
    }

    public float contentTop() {
        return mContentRect.top;
    }

    public float contentRight() {
        return mContentRect.right;
    }

    public float contentBottom() {
        return mContentRect.bottom;
    }
}
