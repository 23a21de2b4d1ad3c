/*
 * Immutable float pair; MeasurementTask puts a waist width in x and a hip width in y.
 */
package com.welrira.research;

public class FloatPoint {
    public final float x;
    public final float y;

    public FloatPoint(
            float x,
            float y
    ) {
        this.x = x;
        this.y = y;
    }
}
