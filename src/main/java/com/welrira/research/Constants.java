/*
 * Holds the golden ratio, (1 + √5) / 2, about 1.618.
 */
package com.welrira.research;

public class Constants {

    //Phi
    public static final Float goldenRatio = (1 + (float) Math.sqrt(5)) / 2;

}
