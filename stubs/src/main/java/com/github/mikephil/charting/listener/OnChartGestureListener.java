/* Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry serves. */
package com.github.mikephil.charting.listener;

import android.view.MotionEvent;

/** Told of gestures on the chart. */
public interface OnChartGestureListener {
    /**
     * MPAndroidChart's interface declares further gesture callbacks besides this one.
     */
    void onChartSingleTapped(MotionEvent me);
}
