package com.welrira.research;

public class Affine {

    /**
     * Returns value scaled by coefficient, plus offset.
     */
    public static double apply(Double coefficient, double value, double offset) {
        return coefficient * value + offset;
    }
}
