/* Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry serves. */
package com.github.mikephil.charting.data;

import java.util.List;

/** A candle series: body colours (close above or below open), shadow colour and width. */
public class CandleDataSet extends DataSet<CandleEntry> {
    private int mIncreasingColor;
    private int mDecreasingColor;
    private int mShadowColor;
    private float mShadowWidth = 3f;

    public CandleDataSet(List<CandleEntry> entries, String label) {
        super(entries, label);
        // Fixed to the colour now, so a later setColor leaves these unchanged; MPAndroidChart
        // defaults them to COLOR_NONE.
        mIncreasingColor = mDecreasingColor = mShadowColor = getColor();
    }

    public int getIncreasingColor() {
        return mIncreasingColor;
    }

    public void setIncreasingColor(int color) {
        mIncreasingColor = color;
    }

    public int getDecreasingColor() {
        return mDecreasingColor;
    }

    public void setDecreasingColor(int color) {
        mDecreasingColor = color;
    }

    public int getShadowColor() {
        return mShadowColor;
    }

    public void setShadowColor(int color) {
        mShadowColor = color;
    }

    public float getShadowWidth() {
        return mShadowWidth;
    }

    /** The shadow line's width in dp. */
    public void setShadowWidth(float width) {
        mShadowWidth = width;
    }

    @Override
    protected float yLow(CandleEntry e) {
        // Bounds include open and close; MPAndroidChart uses only low and high.
        return Math.min(e.getLow(), Math.min(e.getOpen(), e.getClose()));
    }

    @Override
    protected float yHigh(CandleEntry e) {
        return Math.max(e.getHigh(), Math.max(e.getOpen(), e.getClose()));
    }
}
