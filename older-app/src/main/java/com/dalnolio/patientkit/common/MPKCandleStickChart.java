package com.dalnolio.patientkit.common;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.CandleStickChart;

/**
 * The candle chart of the dashboard cells.
 */
public class MPKCandleStickChart extends CandleStickChart {
    public MPKCandleStickChart(Context context) {
        super(context);
    }

    public MPKCandleStickChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
