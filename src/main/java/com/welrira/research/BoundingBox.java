package com.welrira.research;

/**
 * Region of a frame in pixels: its top-left corner and its size.
 */
public class BoundingBox {
    public final double x;
    public final double y;
    public final double width;
    public final double height;

    public BoundingBox(double x, double y, double width, double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
