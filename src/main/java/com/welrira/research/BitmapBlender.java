package com.welrira.research;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Merges the two masks of a segmentation into one bitmap: each channel of a pixel is the sum of
 * both masks' channels, capped at 255, so the result is their union.
 */
public class BitmapBlender {

    public static Bitmap blend(Bitmap first, Bitmap second) throws ScanException {
        int width = first.getWidth();
        int height = first.getHeight();
        int[] firstPixels = new int[width * height];
        int[] secondPixels = new int[width * height];
        first.getPixels(firstPixels, 0, width, 0, 0, width, height);
        second.getPixels(secondPixels, 0, width, 0, 0, width, height);

        int[] blended = new int[width * height];
        for (int i = 0; i < blended.length; i++) {
            int a = firstPixels[i];
            int b = secondPixels[i];
            blended[i] = Color.rgb(
                    Math.min(255, Color.red(a) + Color.red(b)),
                    Math.min(255, Color.green(a) + Color.green(b)),
                    Math.min(255, Color.blue(a) + Color.blue(b)));
        }

        Bitmap result = ImageUtils.createBitmapSafe(width, height, Bitmap.Config.RGB_565);
        result.setPixels(blended, 0, width, 0, 0, width, height);
        return result;
    }
}
