/*
 * Holds the left and right waist points as mutable Android PointF fields, stored as given.
 */
package com.welrira.research;

import android.graphics.PointF;

public class WaistPoints {

    public WaistPoints(PointF leftPoint, PointF rightPoint) {
        this.leftPoint = leftPoint;
        this.rightPoint = rightPoint;
    }

    public PointF leftPoint;
    public PointF rightPoint;

}
