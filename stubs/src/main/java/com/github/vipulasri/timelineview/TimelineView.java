/* Stand-in for Timeline-View (com.github.vipulasri:timelineview), which no registry serves. */
package com.github.vipulasri.timelineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row's part of a vertical timeline: a marker in the middle, a line above it unless the row is
 * the first, and a line below it unless the row is the last.
 */
public class TimelineView extends View {
    public static final int NORMAL = 0;
    public static final int START = 1;
    public static final int END = 2;
    public static final int ONLYONE = 3;

    private final Paint mStartPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mEndPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable mMarker;
    private boolean mDrawStartLine = true;
    private boolean mDrawEndLine = true;

    public TimelineView(Context context) {
        this(context, null);
    }

    public TimelineView(Context context, AttributeSet attrs) {
        // XML attributes go only to View here; the library's view reads marker, size and line
        // styling from them.
        super(context, attrs);
        float width = 2f * getResources().getDisplayMetrics().density;
        mStartPaint.setColor(Color.GRAY);
        mStartPaint.setStrokeWidth(width);
        mEndPaint.setColor(Color.GRAY);
        mEndPaint.setStrokeWidth(width);
    }

    /** Where a row stands in a list of the given size. */
    public static int getTimeLineViewType(int position, int totalSize) {
        if (totalSize == 1) return ONLYONE;
        if (position == 0) return START;
        if (position == totalSize - 1) return END;
        return NORMAL;
    }

    public void setMarker(Drawable marker) {
        mMarker = marker;
        invalidate();
    }

    /** The line above the marker, in the colour given; none on the first row. */
    public void setStartLine(int color, int viewType) {
        mStartPaint.setColor(color);
        mDrawStartLine = viewType != START && viewType != ONLYONE;
        invalidate();
    }

    /** The line below the marker, in the colour given; none on the last row. */
    public void setEndLine(int color, int viewType) {
        mEndPaint.setColor(color);
        mDrawEndLine = viewType != END && viewType != ONLYONE;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The marker spans half the smaller side, centred; the library sizes it from a marker-size
        // setting instead.
        float half = Math.min(getWidth(), getHeight()) / 4f;
        if (mDrawStartLine) canvas.drawLine(cx, 0, cx, cy - half, mStartPaint);
        if (mDrawEndLine) canvas.drawLine(cx, cy + half, cx, getHeight(), mEndPaint);
        if (mMarker != null) {
            mMarker.setBounds((int) (cx - half), (int) (cy - half), (int) (cx + half), (int) (cy + half));
            mMarker.draw(canvas);
        }
    }
}
