/*
 * Gives the two renderers and MeasurementTask.collectSamples input they cannot measure, and
 * expects each call to throw ScanException. headOnly supplies landmarks in which only the top of
 * the head is present, so both renderers lack the ankles. The third test samples an untouched
 * bitmap, whose rows hold no drawn body.
 */
package com.welrira.research;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.PointF;

import com.welrira.research.bvilibrary.data_objects.enums.BviFrontOrSide;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A frame the measurement cannot use is rejected with a ScanException, which the task reports
 * through onError.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MeasurementTaskTest {

    private static List<BodyPoint> headOnly() {
        List<BodyPoint> points = new ArrayList<>();
        // Adds one null slot per landmark so the list can be indexed by ordinal. The set call
        // below then replaces a single slot without shifting the others.
        for (BodyLandmark ignored : BodyLandmark.values()) points.add(null);
        // Only TOP_OF_HEAD is filled, at x 48, which is the middle of the 96-pixel-wide bitmaps.
        points.set(BodyLandmark.TOP_OF_HEAD.ordinal(), new BodyPoint(48, 5, 1));
        return points;
    }

    @Test(expected = ScanException.class)
    public void frontMaskWithoutAnklesRejectsTheScan() throws ScanException {
        new BmiRenderer(Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888), headOnly(), null).render();
    }

    @Test(expected = ScanException.class)
    public void sideMaskWithoutAnklesRejectsTheScan() throws ScanException {
        new BodyShapeRenderer(Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888), headOnly(), null).render();
    }

    @Test(expected = ScanException.class)
    public void aSampleRowWithoutBodyRejectsTheScan() throws ScanException {
        // This bitmap is never drawn on, and the same bitmap goes both into the FrameData and into
        // collectSamples.
        Bitmap blank = Bitmap.createBitmap(96, 96, Bitmap.Config.RGB_565);
        MeasurementTask task = new MeasurementTask(null, null, new FrameData(blank, BviFrontOrSide.FRONT, 0));
        HipsPoints hips = new HipsPoints(new PointF(40, 60), new PointF(56, 60));
        WaistPoints waist = new WaistPoints(new PointF(0, 40), new PointF(96, 40));
        // The waist points span the full 0 to 96 width at y 40, and the hips lie at y 60. The 48
        // passed last equals the bitmap's horizontal centre.
        task.collectSamples(blank, hips, waist, 3.0, new BoundingBox(0, 0, 96, 96), 48);
    }
}
