package com.welrira.research;

/**
 * One detected landmark on the 96 x 96 model grid, with the heatmap score it was found at.
 */
public class BodyPoint {
    public final float x;
    public final float y;
    public final float score;
    public final DoublePoint position;

    public BodyPoint(float x, float y, float score) {
        this.x = x;
        this.y = y;
        this.score = score;
        this.position = new DoublePoint(x, y);
    }
}
