/*
 * Draws straight lines joining the buttons a user has tapped in order. The owner calls init once
 * with a point list it keeps filling, then calls update with the number of points reached, and
 * each update redraws lines through that many leading points.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.task.trailmaking.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LinesView extends View {

    /**
     * This is the same list object passed to init, so points the caller adds after init are drawn
     * without another call.
     */
    private List<PointF> listPoints = new ArrayList<>();
    private Paint linePaint;
    int buttonSize = 0;
    /**
     * The count of leading points to connect; zero or one draws no line.
     */
    private int iDrawPoints = 0;

    public LinesView(Context context) {
        super(context);
    }

    public LinesView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LinesView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LinesView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void init(int color, float stroke, int buttonSize, List<PointF> points) {
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(color);
        linePaint.setStrokeWidth(stroke);
        listPoints = points;
        this.buttonSize = buttonSize;
        setWillNotDraw(false);
    }

    public void update(int points) {
        iDrawPoints = points;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Points are button top-left corners, so half the button size moves each end to the
        // center: with an 80 px button, a point at (100, 200) is drawn at (140, 240).
        int halfButtonSize = buttonSize/2;
        for (int i = 1; i < iDrawPoints; i++) {
            PointF p1 = listPoints.get(i - 1);
            PointF p2 = listPoints.get(i);
            canvas.drawLine(p1.x + halfButtonSize, p1.y + halfButtonSize,
                    p2.x+ halfButtonSize, p2.y+ halfButtonSize, linePaint);
        }
    }

}
