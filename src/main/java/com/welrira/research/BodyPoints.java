/*
 * Groups one body's waist point pair and hips point pair into a single holder.
 */
package com.welrira.research;

public class BodyPoints {

    public BodyPoints(WaistPoints waist, HipsPoints hips) {
        this.waist = waist;
        this.hips = hips;
    }

    public WaistPoints waist;
    public HipsPoints hips;
}
