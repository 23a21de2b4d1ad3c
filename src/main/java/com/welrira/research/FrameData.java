/*
 * One captured frame: its bitmap, front or side view, and a mutable, nullable rotation;
 * MeasurementTask picks its path from side.
 */
package com.welrira.research;

import android.graphics.Bitmap;

import com.welrira.research.bvilibrary.data_objects.enums.BviFrontOrSide;

public class FrameData {
    public final Bitmap bitmap;
    public final BviFrontOrSide side;
    public Integer rotation;
    public FrameData(Bitmap bitmap, BviFrontOrSide side, Integer rotation) {
        this.bitmap = bitmap;
        this.side = side;
        this.rotation=rotation;
    }
}
