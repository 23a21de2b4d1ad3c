/*
 * Defines the single callback that receives a bitmap tagged as a front or side frame.
 */
package com.welrira.research;

import android.graphics.Bitmap;

import com.welrira.research.bvilibrary.data_objects.enums.BviFrontOrSide;

public interface VideoFrameHandler {
    void processVideoFrame(Bitmap bitmap, BviFrontOrSide frontOrSide);
}
