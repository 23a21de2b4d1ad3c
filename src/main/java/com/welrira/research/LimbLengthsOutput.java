/*
 * Holds one FloatPoint per sampled row, waist width in x and hip width in y, in centimetres.
 */
package com.welrira.research;

import java.util.List;

public class LimbLengthsOutput extends TaskOutput {
    public final List<FloatPoint> lengths;
    public LimbLengthsOutput(List<FloatPoint> lengths, int padding) {
        this.lengths = lengths;
    }
}
