package com.welrira.research;

public class Affine {

    /**
     * Returns y scaled by ifMale and offset by activityLevel.
     */
    public static double apply(Double y, double ifMale, double activityLevel) {
        return y * ifMale + activityLevel;
    }
}
