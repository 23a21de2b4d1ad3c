// Stand-in for OpenCV's Android helper class org.opencv.android.Utils, which the served OpenCV package
// (org.openpnp:opencv, desktop builds) does not hold: it copies pixels between a Bitmap and a Mat,
// as 8-bit RGBA for a Bitmap read, and from 1 (grey), 3 (RGB) or 4 (RGBA) channel Mats when writing.
package org.opencv.android;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

public class Utils {

    public static void bitmapToMat(Bitmap bitmap, Mat mat) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        // getPixels gives colours without premultiplied alpha, whereas OpenCV's bitmapToMat copies
        // the Bitmap's premultiplied bytes by default, so the two agree only for opaque pixels.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] data = new byte[pixels.length * 4];
        for (int i = 0; i < pixels.length; i++) {
            data[i * 4] = (byte) Color.red(pixels[i]);
            data[i * 4 + 1] = (byte) Color.green(pixels[i]);
            data[i * 4 + 2] = (byte) Color.blue(pixels[i]);
            data[i * 4 + 3] = (byte) Color.alpha(pixels[i]);
        }
        mat.create(height, width, CvType.CV_8UC4);
        mat.put(0, 0, data);
    }

    public static void matToBitmap(Mat mat, Bitmap bitmap) {
        int width = mat.cols();
        int height = mat.rows();
        int channels = mat.channels();
        if (width != bitmap.getWidth() || height != bitmap.getHeight() || mat.depth() != CvType.CV_8U) {
            throw new IllegalArgumentException("Mat and Bitmap differ in size or depth");
        }
        byte[] data = new byte[width * height * channels];
        mat.get(0, 0, data);
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int base = i * channels;
            if (channels == 1) {
                int v = data[base] & 0xFF;
                pixels[i] = Color.rgb(v, v, v);
            } else if (channels == 3) {
                pixels[i] = Color.rgb(data[base] & 0xFF, data[base + 1] & 0xFF, data[base + 2] & 0xFF);
            } else {
                pixels[i] = Color.argb(data[base + 3] & 0xFF, data[base] & 0xFF, data[base + 1] & 0xFF, data[base + 2] & 0xFF);
            }
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }
}
