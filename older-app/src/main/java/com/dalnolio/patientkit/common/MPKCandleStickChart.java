/*
 * A candle-stick chart whose callout for the selected value handles its own touches. On each draw,
 * MPKMarkerView records the top-left corner where it was placed. The chart's onTouchEvent builds
 * the callout's rectangle from that corner and its size, and hands touches inside it to the
 * marker, which calls onClick when the finger lifts. Marker subclasses fill valueTextView, often
 * with concatValues, and override onClick.
 */
package com.dalnolio.patientkit.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.dalnolio.patientkit.R;
import com.github.mikephil.charting.charts.CandleStickChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.List;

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

    /**
     * While a candle is selected, a touch inside its callout goes to the callout (which opens its details on a tap);
     * every other touch goes to the chart, as the line charts route theirs.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (valuesToHighlight() && getMarker() instanceof MPKMarkerView) {
            MPKMarkerView marker = (MPKMarkerView) getMarker();
            // Built from the last drawn corner, so it matches what is on screen. A callout drawn
            // at (40.7, 10.2) with size 100 by 50 covers x 40 to 140 and y 10 to 60, with
            // coordinates truncated to whole pixels.
            if (new Rect((int) marker.drawingPosX, (int) marker.drawingPosY, (int) marker.drawingPosX + marker.getWidth(),
                    (int) marker.drawingPosY + marker.getHeight()).contains((int) event.getX(), (int) event.getY())) {
                return marker.onTouchEvent(event);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * The callout of the dashboard charts: a text of the selected point's values. It keeps where it
     * was last drawn, so a touch can be tested against it, and a tap on it calls onClick.
     */
    public static class MPKMarkerView extends MarkerView {
        protected TextView valueTextView;
        /**
         * The left edge where the callout was last drawn, with the offset applied; it stays 0
         * until the first draw.
         */
        protected float drawingPosX;
        protected float drawingPosY;

        public MPKMarkerView(Context context) {
            super(context, R.layout.mpk_chart_marker_view);
            valueTextView = findViewById(R.id.marker_value_text_view);
        }

        @Override
        public void draw(Canvas canvas, float posX, float posY) {
            // The offset moves the callout away from the touched point, and storing the moved
            // corner keeps the touch test aligned with what is drawn.
            MPPointF offset = getOffsetForDrawingAtPoint(posX, posY);
            drawingPosX = posX + offset.x;
            drawingPosY = posY + offset.y;
            super.draw(canvas, posX, posY);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                onClick();
            }
            // Every touch inside the callout is consumed, so the chart neither pans nor changes
            // its selection underneath it.
            return true;
        }

        /** Called when the callout is tapped. */
        protected void onClick() {
        }

        /** The values, one to a line. */
        protected String concatValues(List<?> values) {
            StringBuilder text = new StringBuilder();
            for (Object value : values) {
                // A newline goes before every value except the first, so ["120", "80"] gives
                // "120\n80" and an empty list gives empty text.
                if (text.length() > 0) text.append("\n");
                text.append(value);
            }
            return text.toString();
        }
    }
}
