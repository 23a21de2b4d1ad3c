/* Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry serves. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;

/**
 * Draws each entry as a candle: a shadow line from its low to its high and a body from its open to
 * its close, coloured by whether it closes above or below its open.
 */
public class CandleStickChart extends BarLineChartBase<CandleData> {
    private final Paint mCandlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CandleStickChart(Context context) {
        super(context);
    }

    public CandleStickChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CandleStickChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CandleData getCandleData() {
        return mData;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        for (CandleDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                CandleEntry e = set.getEntryForIndex(i);
                float[] pts = {e.getX(), e.getHigh(), e.getX(), e.getLow(), e.getX() - 0.4f, e.getOpen(), e.getX() + 0.4f, e.getClose()};
                mTransformer.pointValuesToPixel(pts);
                mCandlePaint.setStyle(Paint.Style.STROKE);
                mCandlePaint.setColor(set.getShadowColor());
                mCandlePaint.setStrokeWidth(set.getShadowWidth() * density);
                canvas.drawLine(pts[0], pts[1], pts[2], pts[3], mCandlePaint);
                // Bodies are always filled, and a candle whose close equals its open takes the
                // decreasing colour; the library by default strokes rising bodies and draws equal
                // ones as a line.
                mCandlePaint.setStyle(Paint.Style.FILL);
                mCandlePaint.setColor(e.getClose() > e.getOpen() ? set.getIncreasingColor() : set.getDecreasingColor());
                canvas.drawRect(pts[4], Math.min(pts[5], pts[7]), pts[6], Math.max(pts[5], pts[7]), mCandlePaint);
            }
        }
    }
}
