/*
 * Wraps one Bitmap as task input; ImagePreprocessTask scales it to 192 by 192 before reading
 * pixels.
 */
package com.welrira.research;

import android.graphics.Bitmap;

//====================================
// Inputs
//====================================
public class BitmapInput extends TaskInput {
    public final Bitmap bitmap;

    public BitmapInput(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
