/*
 * Mutable holder pairing two DoublePoint values; either field may be null.
 */
package com.welrira.research;

public class LandmarkPair {
    public DoublePoint first;

    public DoublePoint second;

    public LandmarkPair(DoublePoint first, DoublePoint second) {
        this.first = first;
        this.second = second;
    }
}
