/* Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry serves. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.highlight.Range;

/** A bar, plain or stacked: a stack's y is the sum of its values, each value one segment. */
public class BarEntry extends Entry {
    private final float[] mYVals;
    private final Range[] mRanges;
    private float mPositiveSum;
    private float mNegativeSum;

    public BarEntry(float x, float y) {
        super(x, y);
        mYVals = null;
        // Plain bars get empty ranges and a sum from y; MPAndroidChart keeps null ranges and zero
        // sums.
        mRanges = new Range[0];
        if (y >= 0) mPositiveSum = y; else mNegativeSum = -y;
    }

    public BarEntry(float x, float[] vals) {
        super(x, sum(vals));
        mYVals = vals;
        mRanges = new Range[vals.length];
        float negRemain = 0f;
        float posRemain = 0f;
        for (int i = 0; i < vals.length; i++) {
            float value = vals[i];
            if (value < 0) {
                mNegativeSum += -value;
                // Negative segments go down from zero; MPAndroidChart stacks them up from the
                // lowest.
                mRanges[i] = new Range(negRemain, negRemain + value);
                negRemain += value;
            } else {
                mPositiveSum += value;
                mRanges[i] = new Range(posRemain, posRemain + value);
                posRemain += value;
            }
        }
    }

    private static float sum(float[] vals) {
        float sum = 0f;
        for (float value : vals) sum += value;
        return sum;
    }

    public float[] getYVals() {
        return mYVals;
    }

    public boolean isStacked() {
        return mYVals != null;
    }

    public Range[] getRanges() {
        return mRanges;
    }

    public float getPositiveSum() {
        return mPositiveSum;
    }

    public float getNegativeSum() {
        return mNegativeSum;
    }
}
