/* Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry serves. */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

/** An axis: its range (fixed when set, else taken from the data), labels and their formatter. */
public abstract class AxisBase extends ComponentBase {
    private ValueFormatter mValueFormatter;
    private boolean mDrawLabels = true;
    private boolean mDrawAxisLine = true;
    private boolean mGranularityEnabled = false;
    private float mGranularity = 1f;
    private int mLabelCount = 6;
    private Float mAxisMinimum;
    private Float mAxisMaximum;
    private boolean mDrawGridLines = true;
    private boolean mDrawGridLinesBehindData = true;
    private float[] mGridDash;

    public ValueFormatter getValueFormatter() {
        if (mValueFormatter == null) mValueFormatter = new ValueFormatter() { };
        return mValueFormatter;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public boolean isDrawLabelsEnabled() {
        return mDrawLabels;
    }

    public void setDrawLabels(boolean enabled) {
        mDrawLabels = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public boolean isGranularityEnabled() {
        return mGranularityEnabled;
    }

    public void setGranularityEnabled(boolean enabled) {
        mGranularityEnabled = enabled;
    }

    public float getGranularity() {
        return mGranularity;
    }

    public void setGranularity(float granularity) {
        mGranularity = granularity;
        mGranularityEnabled = true;
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    /**
     * Stored as given; the library clamps the count to between 2 and 25.
     */
    public void setLabelCount(int count) {
        mLabelCount = count;
    }

    /**
     * Gives 0 when no minimum was set; the library gives the computed minimum.
     */
    public float getAxisMinimum() {
        return mAxisMinimum == null ? 0f : mAxisMinimum;
    }

    public void setAxisMinimum(float min) {
        mAxisMinimum = min;
    }

    public float getAxisMaximum() {
        return mAxisMaximum == null ? 0f : mAxisMaximum;
    }

    public void setAxisMaximum(float max) {
        mAxisMaximum = max;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesBehindDataEnabled() {
        return mDrawGridLinesBehindData;
    }

    public void setDrawGridLinesBehindData(boolean enabled) {
        mDrawGridLinesBehindData = enabled;
    }

    /** Grid lines drawn dashed: lineLength on, spaceLength off, starting phase into the pattern. */
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        mGridDash = new float[] {lineLength, spaceLength, phase};
    }

    public float[] getGridDash() {
        return mGridDash;
    }

    /** The axis range: the fixed bounds where set, else the data's bounds. */
    public float[] range(float dataMin, float dataMax) {
        float min = mAxisMinimum != null ? mAxisMinimum : dataMin;
        float max = mAxisMaximum != null ? mAxisMaximum : dataMax;
        // Equal or reversed bounds only push the maximum up by 1; the library widens an empty
        // range by 1 on each side.
        if (max <= min) max = min + 1f;
        return new float[] {min, max};
    }
}
