/*
 * Mutable point with double coordinates; the empty constructor leaves both at 0.0.
 */
package com.welrira.research;

public class DoublePoint {
    public double x;
    public double y;

    public DoublePoint() {

    }

    public DoublePoint(
            double x,
            double y
    ) {
        this.x = x;
        this.y = y;
    }
}
