/* Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry serves. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;

/**
 * A chart with x and y axes. The x window shown is the axis range divided by the zoom; a tap
 * selects the entry nearest to it in x.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected final Transformer mTransformer = new Transformer(mViewPortHandler);
    private final Paint mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mDrawGridBackground = true;
    private boolean mScaleXEnabled = true;
    private boolean mScaleYEnabled = true;
    private boolean mDoubleTapToZoomEnabled = true;
    private boolean mDragDecelerationEnabled = true;
    private boolean mDragEnabled = true;
    private float mScaleX = 1f;
    private Float mWindowLeft;

    public BarLineChartBase(Context context) {
        super(context);
        initAxisPaint();
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAxisPaint();
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAxisPaint();
    }

    private void initAxisPaint() {
        mAxisPaint.setColor(Color.GRAY);
        mAxisPaint.setTextSize(10f * getResources().getDisplayMetrics().density);
        mAxisPaint.setTextAlign(Paint.Align.CENTER);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Transformer getTransformer(YAxis.AxisDependency axis) {
        // The axis is ignored: both axes share one transformer over the left axis range, unlike
        // the library's one per axis.
        prepareWindow();
        return mTransformer;
    }

    /**
     * The flag is stored only: nothing draws a grid background, which the library fills behind the
     * content area when enabled.
     */
    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public boolean isScaleXEnabled() {
        return mScaleXEnabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
    }

    public boolean isScaleYEnabled() {
        return mScaleYEnabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    public boolean isDoubleTapToZoomEnabled() {
        return mDoubleTapToZoomEnabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    /**
     * Like the zoom, double-tap and deceleration flags, this is stored only; the touch handler
     * below never drags, pinches or flings, unlike the library's.
     */
    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    /** Zooming in both directions on or off. */
    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public boolean isDragDecelerationEnabled() {
        return mDragDecelerationEnabled;
    }

    public void setDragDecelerationEnabled(boolean enabled) {
        mDragDecelerationEnabled = enabled;
    }

    /** Multiplies the zoom about the centre; the zoom never goes below 1 (everything shown). */
    public void zoomToCenter(float scaleX, float scaleY) {
        mScaleX = Math.max(1f, mScaleX * scaleX);
        mWindowLeft = null;
        invalidate();
    }

    /** Multiplies the zoom and centres the window on x. */
    public void zoom(float scaleX, float scaleY, float x, float y) {
        // Here x is an x value, and scaleY and y are ignored; in the library x and y are pixel
        // positions and both axes zoom.
        mScaleX = Math.max(1f, mScaleX * scaleX);
        float[] range = xRange();
        mWindowLeft = x - (range[1] - range[0]) / mScaleX / 2f;
        invalidate();
    }

    /** Moves the left edge of the window to x (as far as the axis range allows). */
    public void moveViewToX(float x) {
        mWindowLeft = x;
        invalidate();
    }

    public MPPointD getValuesByTouchPoint(float x, float y, YAxis.AxisDependency axis) {
        return getTransformer(axis).getValuesByTouchPoint(x, y);
    }

    private float[] xRange() {
        float min = mData == null ? 0f : mData.getXMin();
        float max = mData == null ? 0f : mData.getXMax();
        float[] range = mXAxis.range(min, max);
        return adjustXRange(range);
    }

    /** Room the data needs beyond its x values (bars: half a bar on each side). */
    protected float[] adjustXRange(float[] range) {
        return range;
    }

    private void prepareWindow() {
        float[] range = xRange();
        float width = (range[1] - range[0]) / mScaleX;
        float left = mWindowLeft == null ? range[0] : mWindowLeft;
        left = Math.max(range[0], Math.min(left, range[1] - width));
        // The y range always takes in zero and adds no space above or below the data, unlike the
        // library's default axis.
        float yMin = mData == null ? 0f : Math.min(0f, mData.getYMin());
        float yMax = mData == null ? 0f : mData.getYMax();
        float[] y = mAxisLeft.range(yMin, yMax);
        mTransformer.prepareMatrixValuePx(left, left + width, y[0], y[1]);
    }

    @Override
    protected void drawChart(Canvas canvas) {
        prepareWindow();
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
            canvas.drawLine(mViewPortHandler.contentLeft(), mViewPortHandler.contentBottom(),
                    mViewPortHandler.contentRight(), mViewPortHandler.contentBottom(), mAxisPaint);
        }
        if (mXAxis.isEnabled()) {
            // Labels fall evenly across the window, ignoring granularity and the axis position; no
            // Y axis is drawn, unlike the library.
            int count = Math.max(2, mXAxis.getLabelCount());
            MPPointD first = mTransformer.getValuesByTouchPoint(mViewPortHandler.contentLeft(), 0f);
            MPPointD last = mTransformer.getValuesByTouchPoint(mViewPortHandler.contentRight(), 0f);
            float[] dash = mXAxis.getGridDash();
            mGridPaint.setColor(Color.LTGRAY);
            mGridPaint.setPathEffect(dash == null ? null : new DashPathEffect(new float[] {dash[0], dash[1]}, dash[2]));
            for (int i = 0; i < count; i++) {
                float value = (float) (first.x + (last.x - first.x) * i / (count - 1));
                float[] pts = {value, 0f};
                mTransformer.pointValuesToPixel(pts);
                if (mXAxis.isDrawGridLinesEnabled()) {
                    canvas.drawLine(pts[0], mViewPortHandler.contentTop(), pts[0], mViewPortHandler.contentBottom(), mGridPaint);
                }
                if (mXAxis.isDrawLabelsEnabled()) {
                    canvas.drawText(mXAxis.getValueFormatter().getFormattedValue(value), pts[0],
                            getHeight() - 2f, mAxisPaint);
                }
            }
        }
        drawData(canvas);
        drawMarker(canvas);
    }

    protected abstract void drawData(Canvas canvas);

    /** Draws the marker at the selected entry while markers are on and a point is selected. */
    private void drawMarker(Canvas canvas) {
        if (mMarker == null || !mDrawMarkers || mHighlight == null) return;
        if (mHighlight.getDataSetIndex() >= mData.getDataSets().size()) return;
        IDataSet<? extends Entry> set = mData.getDataSets().get(mHighlight.getDataSetIndex());
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (e.getX() != mHighlight.getX()) continue;
            float[] pts = {e.getX(), mHighlight.getY()};
            mTransformer.pointValuesToPixel(pts);
            mMarker.refreshContent(e, mHighlight);
            mMarker.draw(canvas, pts[0], pts[1]);
            return;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) return false;
        // Only a lifted finger selects; tapping the selected entry again keeps it selected, where
        // the library clears the highlight.
        if (event.getAction() == MotionEvent.ACTION_UP) select(event.getX());
        return true;
    }

    private void select(float touchX) {
        double x = getValuesByTouchPoint(touchX, 0f, YAxis.AxisDependency.LEFT).x;
        Entry best = null;
        int bestSet = -1;
        for (int s = 0; s < mData.getDataSets().size(); s++) {
            IDataSet<? extends Entry> set = mData.getDataSets().get(s);
            if (set instanceof DataSet && !((DataSet<?>) set).isHighlightEnabled()) continue;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (best == null || Math.abs(e.getX() - x) < Math.abs(best.getX() - x)) {
                    best = e;
                    bestSet = s;
                }
            }
        }
        mHighlight = best == null ? null : new Highlight(best.getX(), best.getY(), bestSet);
        invalidate();
        if (mSelectionListener == null) return;
        if (best == null) mSelectionListener.onNothingSelected();
        else mSelectionListener.onValueSelected(best, mHighlight);
    }
}
