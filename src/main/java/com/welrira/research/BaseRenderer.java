/*
 * Holds what every renderer needs to turn a source bitmap and its body landmarks into a
 * CroppedBitmap: the source, a landmark list indexed by BodyLandmark ordinal, scale factors from
 * landmark units to bitmap pixels, and three solid fill paints in black, white and grey.
 * Subclasses set these up through the constructor, then implement render(), which draws with the
 * paints and reads landmarks through getLandmark or findLandmark.
 */
package com.welrira.research;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.List;

public abstract class BaseRenderer {
    public final Bitmap source;
    /**
     * One entry per BodyLandmark, read by ordinal position; an entry is null when that point is
     * absent.
     */
    public final List<BodyPoint> landmarks;
    public final Paint fillPaint;
    public final Paint whitePaint;
    public final Paint greyPaint;

    public static final Color BLACK = Color.valueOf(0f / 255, 0f / 255, 0f / 255, 255f / 255);
    public static final Color GREY = Color.valueOf(220f / 255, 220f / 255, 220f / 255, 255f / 255);
    public static final Color WHITE = Color.valueOf(255f / 255, 255f / 255, 255f / 255, 255f / 255);

    public double scaleX;
    public double scaleY;

    public BaseRenderer(Bitmap source, List<BodyPoint> landmarks) {
        this.source = source;
        this.landmarks = landmarks;
        // Multiplying a landmark coordinate by scaleX or scaleY gives a bitmap pixel: a 480x640
        // source gives scaleX 5.0 and scaleY about 6.67, so landmark (48, 48) lands at pixel (240,
        // 320).
        scaleX = source.getWidth() / 96.0;
        scaleY = source.getHeight() / 96.0;

        {
            // Anti-aliasing is off, so painted pixels carry the exact paint colour with no blended
            // edge shades. With FILL style, shapes are filled and the stroke width and join do not
            // change the result.
            final Paint paint = new Paint();
            paint.setAntiAlias(false);
            paint.setColor(BLACK.toArgb());
            paint.setStrokeWidth(6.5f);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStyle(Paint.Style.FILL);
            fillPaint = paint;
        }
        {
            final Paint paint = new Paint();
            paint.setAntiAlias(false);
            paint.setColor(WHITE.toArgb());
            paint.setStrokeWidth(6.5f);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStyle(Paint.Style.FILL);
            whitePaint = paint;
        }
        {
            final Paint paint = new Paint();
            paint.setAntiAlias(false);
            paint.setColor(GREY.toArgb());
            paint.setStrokeWidth(25);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStyle(Paint.Style.FILL);
            greyPaint = paint;
        }
        {
            final Paint paint = new Paint();
            paint.setAntiAlias(false);
            paint.setColor(WHITE.toArgb());
            paint.setStrokeWidth(6.5f);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStyle(Paint.Style.STROKE);
        }
        {
            final Paint paint = new Paint();
            paint.setAntiAlias(false);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(GREY.toArgb());
            paint.setStrokeWidth(25);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStyle(Paint.Style.STROKE);
        }
        {
            final Paint paint = new Paint();
            paint.setAntiAlias(false);
            paint.setColor(WHITE.toArgb());
            paint.setStrokeWidth(11);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStyle(Paint.Style.STROKE);
        }
        {
            final Paint paint = new Paint();
            paint.setAntiAlias(false);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(GREY.toArgb());
            paint.setStrokeWidth(24);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStyle(Paint.Style.STROKE);
        }
    }

    public abstract CroppedBitmap render() throws ScanException;

    /**
     * Strict lookup: a null entry ends the scan with ScanException, so callers never receive null.
     */
    public BodyPoint getLandmark(BodyLandmark landmark) throws ScanException {
        BodyPoint point = landmarks.get(landmark.ordinal());
        if (point == null) throw new ScanException();
        return point;
    }

    /**
     * Lenient lookup that returns the raw entry, which may be null, so callers must check for null
     * themselves. A list shorter than the enum makes get throw IndexOutOfBoundsException instead.
     */
    public BodyPoint findLandmark(BodyLandmark landmark) {
        return landmarks.get(landmark.ordinal());
    }
}
