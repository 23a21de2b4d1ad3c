/* Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry serves. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import com.github.mikephil.charting.data.BubbleData;
import com.github.mikephil.charting.data.BubbleDataSet;
import com.github.mikephil.charting.data.BubbleEntry;

/**
 * Draws each entry as a filled circle at its place, its diameter the size times the smaller side of
 * the content area (relative to the set's largest size where the set normalizes), and its value
 * label in the middle.
 */
public class BubbleChart extends BarLineChartBase<BubbleData> {
    private final Paint mBubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BubbleChart(Context context) {
        super(context);
    }

    public BubbleChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubbleChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BubbleData getBubbleData() {
        return mData;
    }

    /**
     * No highlight ring is drawn around a selected bubble, unlike the library.
     */
    @Override
    protected void drawData(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float reference = Math.min(mViewPortHandler.getContentRect().width(), mViewPortHandler.getContentRect().height());
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        for (BubbleDataSet set : mData.getDataSets()) {
            float maxSize = set.getMaxSize();
            for (int i = 0; i < set.getEntryCount(); i++) {
                BubbleEntry e = set.getEntryForIndex(i);
                float[] pts = {e.getX(), e.getY()};
                mTransformer.pointValuesToPixel(pts);
                float factor = !set.isNormalizeSizeEnabled() ? e.getSize()
                        : maxSize == 0f ? 1f : (float) Math.sqrt(e.getSize() / maxSize);
                float radius = reference * factor / 2f;
                if (radius > 0f) {
                    mBubblePaint.setColor(set.getColor(i));
                    canvas.drawCircle(pts[0], pts[1], radius, mBubblePaint);
                }
                if (set.isDrawValuesEnabled()) {
                    mValuePaint.setColor(set.getValueTextColor());
                    mValuePaint.setTextSize(set.getValueTextSize() * density);
                    canvas.drawText(set.getValueFormatter().getBubbleLabel(e), pts[0],
                            pts[1] + mValuePaint.getTextSize() / 3f, mValuePaint);
                }
            }
        }
    }
}
