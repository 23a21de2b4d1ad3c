/*
 * Four corners of a quadrilateral; MeasurementTask builds them from the top and bottom body spans
 * in frame coordinates.
 */
package com.welrira.research;

public class Quad {
    public final DoublePoint topLeft;
    public final DoublePoint topRight;
    public final DoublePoint bottomLeft;
    public final DoublePoint bottomRight;

    public Quad(DoublePoint topLeft, DoublePoint topRight, DoublePoint bottomLeft, DoublePoint bottomRight) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomLeft = bottomLeft;
        this.bottomRight = bottomRight;
    }
}
