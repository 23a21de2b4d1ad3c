/*
 * Pairs a rendered bitmap with the frame region it covers, so the frame can be cropped to match.
 */
package com.welrira.research;

import android.graphics.Bitmap;

public class CroppedBitmap {
    public final Bitmap bitmap;
    public final BoundingBox region;

    public CroppedBitmap(Bitmap bitmap, BoundingBox region) {
        this.bitmap = bitmap;
        this.region = region;
    }
}
