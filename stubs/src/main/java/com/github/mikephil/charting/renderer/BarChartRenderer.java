/* Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry serves. */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.RectF;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Range;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Draws each bar, and each segment of a stacked bar in its own colour, as a plain rectangle. */
public class BarChartRenderer extends DataRenderer {
    protected final BarDataProvider mChart;

    public BarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    @Override
    public void drawData(Canvas c) {
        BarData data = mChart.getBarData();
        if (data == null) return;
        for (int i = 0; i < data.getDataSets().size(); i++) {
            IBarDataSet set = data.getDataSets().get(i);
            if (set.getEntryCount() > 0) drawDataSet(c, set, i);
        }
    }

    protected void drawDataSet(Canvas c, IBarDataSet dataSet, int index) {
        // Always the left axis' transformer; MPAndroidChart uses the set's own axis dependency.
        Transformer trans = mChart.getTransformer(YAxis.AxisDependency.LEFT);
        float barWidth = mChart.getBarData().getBarWidth();
        // Bars are drawn at full height with no animation phase or bar shadows, both of which
        // MPAndroidChart applies.
        for (int i = 0; i < dataSet.getEntryCount(); i++) {
            BarEntry e = dataSet.getEntryForIndex(i);
            if (!e.isStacked()) {
                mRenderPaint.setColor(dataSet.getColor(i));
                drawBar(c, barRect(trans, e.getX(), 0f, e.getY(), barWidth));
                continue;
            }
            Range[] ranges = e.getRanges();
            for (int k = 0; k < ranges.length; k++) {
                mRenderPaint.setColor(dataSet.getColor(k));
                drawBar(c, barRect(trans, e.getX(), ranges[k].from, ranges[k].to, barWidth));
            }
        }
    }

    /** The pixel rectangle of a bar centred on x from one value to another. */
    protected RectF barRect(Transformer trans, float x, float from, float to, float barWidth) {
        float[] pts = {x - barWidth / 2f, Math.max(from, to), x + barWidth / 2f, Math.min(from, to)};
        trans.pointValuesToPixel(pts);
        return new RectF(pts[0], pts[1], pts[2], pts[3]);
    }

    protected void drawBar(Canvas c, RectF rect) {
        c.drawRect(rect, mRenderPaint);
    }
}
