package com.welrira.research;

import android.app.Application;
import android.graphics.Bitmap;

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
        for (BodyLandmark ignored : BodyLandmark.values()) points.add(null);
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
}
