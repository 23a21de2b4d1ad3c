/* Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry serves. */
package com.github.mikephil.charting.utils;

/** Maps chart values in the visible window to pixels of the content area and back. */
public class Transformer {
    private final ViewPortHandler mViewPortHandler;
    private float mXMin, mXMax, mYMin, mYMax;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    /**
     * Arguments are minimum and maximum per axis, not MPAndroidChart's x minimum, x span, y span
     * and y minimum.
     */
    public void prepareMatrixValuePx(float xMin, float xMax, float yMin, float yMax) {
        mXMin = xMin;
        mXMax = xMax > xMin ? xMax : xMin + 1f;
        mYMin = yMin;
        mYMax = yMax > yMin ? yMax : yMin + 1f;
    }

    /** Values (x, y pairs) to pixels, in place. */
    public void pointValuesToPixel(float[] pts) {
        float w = mViewPortHandler.contentRight() - mViewPortHandler.contentLeft();
        float h = mViewPortHandler.contentBottom() - mViewPortHandler.contentTop();
        for (int i = 0; i + 1 < pts.length; i += 2) {
            // Linear over the content area, ignoring zoom and pan.
            pts[i] = mViewPortHandler.contentLeft() + (pts[i] - mXMin) / (mXMax - mXMin) * w;
            pts[i + 1] = mViewPortHandler.contentBottom() - (pts[i + 1] - mYMin) / (mYMax - mYMin) * h;
        }
    }

    public MPPointD getValuesByTouchPoint(float x, float y) {
        float w = mViewPortHandler.contentRight() - mViewPortHandler.contentLeft();
        float h = mViewPortHandler.contentBottom() - mViewPortHandler.contentTop();
        double vx = w <= 0 ? mXMin : mXMin + (x - mViewPortHandler.contentLeft()) / w * (mXMax - mXMin);
        double vy = h <= 0 ? mYMin : mYMin + (mViewPortHandler.contentBottom() - y) / h * (mYMax - mYMin);
        return new MPPointD(vx, vy);
    }
}
