package com.welrira.research;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.List;

import org.tensorflow.lite.Interpreter;

/**
 * Utilities class that holds image and model-loading operations to help with computer vision tasks.
 */
public class ImageUtils {

    /**
     * Get the midpoint of two BodyPoints.
     *
     * @param p1 The first BodyPoint
     * @param p2 The second BodyPoint
     * @return The resulting point, the point of the only non-null BodyPoint, or null if both are null
     */
    public static DoublePoint midpoint(BodyPoint p1, BodyPoint p2) {

        DoublePoint midPoint = null;

        if (p1 != null && p2 != null) {

            // Ordering by min and max gives the same midpoint whichever argument comes first.
            var leftmost = Math.min(p2.position.x, p1.position.x);
            var rightMost = Math.max(p2.position.x, p1.position.x);
            var halfWidth = (rightMost - leftmost) / 2;

            var midX = leftmost + halfWidth;

            var leftMostY = Math.min(p2.position.y, p1.position.y);
            var rightMostY = Math.max(p2.position.y, p1.position.y);
            var halfHeight = (rightMostY - leftMostY) / 2;

            var midY = leftMostY + halfHeight;

            var midPointF = new DoublePoint(midX, midY);

            midPoint = midPointF;

        } else if (p2 != null && p1 == null) {
            midPoint = p2.position;
        } else if (p1 != null && p2 == null) {
            midPoint = p1.position;
        }

        return midPoint;
    }

    /**
     * Helper method to quickly find the mean of a list.
     *
     * @param list The list to find the mean of
     * @return The mean value
     */
    public static double mean(List<Double> list) {

        var sum = 0D;

        for (var a : list) {
            sum += a;
        }

        // An empty list divides 0 by 0 and returns NaN.
        return sum / list.size();
    }

    /**
     * Get the pixel color at the specified coordinates, or a transparent pixel if coordinates are invalid.
     *
     * @param bitmap The bitmap image to get the pixel from
     * @param x      The x coordinate
     * @param y      The y coordinate
     * @return The color int value
     */
    public static int getPixelOrTransparent(Bitmap bitmap, int x, int y) {

        // getPixel throws IllegalArgumentException for out-of-range coordinates and
        // IllegalStateException for a recycled bitmap. Both are turned into a fully transparent
        // pixel.
        try {
            return bitmap.getPixel(x, y);
        } catch (IllegalArgumentException e) {
            return Color.argb(0, 0, 0, 0);
        } catch (IllegalStateException e) {
            return Color.argb(0, 0, 0, 0);
        }
    }

    /**
     * Turns invalid sizes or configs into a ScanException so callers handle a single failure type.
     */
    public static Bitmap createBitmapSafe(int width, int height, Bitmap.Config config) throws ScanException {

        try {
            return Bitmap.createBitmap(width, height, config);
        } catch (IllegalArgumentException e) {
            throw new ScanException();
        }
    }

    /**
     * A crop rectangle that falls outside the source bitmap is reported as a ScanException.
     */
    public static Bitmap cropBitmap(Bitmap bitmap, int startingX, int startingY, int width, int height) throws ScanException {

        try {
            return Bitmap.createBitmap(bitmap, startingX, startingY, width, height);
        } catch (IllegalArgumentException e) {
            throw new ScanException();
        }
    }

    /**
     * Helper method that uses color comparison to determine where a particular row starts and ends, that being,
     * the left most and right most pixel of one of the matched colors. Use this method with a binary image,
     * then check the row values to determine which body part is being measured.
     *
     * @param row             The Y coordinate to check
     * @param binaryBodyPoint The binary bitmap representation
     * @return The pair of left and right pixels, or null if no matching pixel is found
     */
    public static LandmarkPair findHorizontalSpan(int row, Bitmap binaryBodyPoint) {

        LandmarkPair span = null;

        Double left = null;
        Double right = null;

        // Pixels outside the bitmap read as transparent, so an out-of-range row never matches and
        // returns null.
        for (var i = 0; i < binaryBodyPoint.getWidth(); i++) {
            var pixel = getPixelOrTransparent(binaryBodyPoint, i, row);

            // Only these exact ARGB values count as body pixels. Any other colour, including
            // antialiased edges, is ignored.
            if (pixel == -16777159 || pixel == -7039340 || pixel == -7039274) {
                if (left == null || i < left.intValue()) {
                    left = (double) i;
                }

                if (right == null || i > right.intValue()) {
                    right = (double) i;
                }
            }
        }

        if (left != null && right != null) {
            var lPoint = new DoublePoint(left, row);
            var rPoint = new DoublePoint(right, row);
            span = new LandmarkPair(lPoint, rPoint);
        }

        return span;
    }

    public static Interpreter loadInterpreter(Context context) throws ModelLoadException {

        try {
            // openFd works only on assets stored uncompressed in the package. Otherwise it throws
            // an IOException, which is reported as ModelLoadException.
            AssetFileDescriptor assetFileDescriptor = context.getAssets().openFd("model.tflite");
            var inputStream = new FileInputStream(assetFileDescriptor.getFileDescriptor());
            var fileChannel = inputStream.getChannel();
            var startOffset = assetFileDescriptor.getStartOffset();
            var declaredLength = assetFileDescriptor.getDeclaredLength();
            // The model is memory-mapped read-only from the asset's offset and length within the
            // package, not copied onto the heap.
            MappedByteBuffer buffer = fileChannel.map(FileChannel.MapMode.READ_ONLY, startOffset, declaredLength);
            return new Interpreter(buffer, null);
        } catch (IOException e) {
            throw new ModelLoadException(e);
        }
    }
}
