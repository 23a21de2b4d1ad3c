/* Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry serves. */
package com.github.mikephil.charting.data;

import android.graphics.Color;
import java.util.List;

/** A bubble series: its colour, and whether sizes are taken relative to the largest. */
public class BubbleDataSet extends DataSet<BubbleEntry> {
    private boolean mNormalizeSize = true;
    private float mHighlightCircleWidth = 2.5f;

    public BubbleDataSet(List<BubbleEntry> entries, String label) {
        super(entries, label);
    }

    /** One colour with the given alpha (0 to 255). */
    public void setColor(int color, int alpha) {
        setColor(Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color)));
    }

    public boolean isNormalizeSizeEnabled() {
        return mNormalizeSize;
    }

    public void setNormalizeSizeEnabled(boolean normalizeSize) {
        mNormalizeSize = normalizeSize;
    }

    /**
     * Stored as given; MPAndroidChart converts this width from dp to pixels.
     */
    public void setHighlightCircleWidth(float width) {
        mHighlightCircleWidth = width;
    }

    public float getMaxSize() {
        float max = 0f;
        for (BubbleEntry e : mEntries) max = Math.max(max, e.getSize());
        return max;
    }
}
