/*
 * Adds double-argument forms of moveTo, lineTo and quadTo to Path, each casting to float, so
 * precision beyond float is lost.
 */
package com.welrira.research;

import android.graphics.Path;

public class DoublePath extends Path {

    public void addLine(double x, double y) {
        lineTo((float) x, (float) y);
    }

    public void addQuad(double x1, double y1, double x2, double y2) {
        quadTo((float) x1, (float) y1, (float) x2, (float) y2);
    }

    public void startAt(double x, double y) {
        moveTo((float) x, (float) y);
    }
}
