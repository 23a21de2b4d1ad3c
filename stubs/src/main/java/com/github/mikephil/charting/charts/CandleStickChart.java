/* Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry serves. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

/** A chart view of the dashboard cells. */
public class CandleStickChart extends Chart {
    public CandleStickChart(Context context) {
        super(context);
    }

    public CandleStickChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
