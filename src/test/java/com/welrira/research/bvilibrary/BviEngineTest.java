/*
 * Sends one uniform 600×800 front frame through a BviEngine built for a sample user, then waits on
 * a latch for the listener. Every callback funnels into report, which keeps only the first outcome
 * and releases the latch. The assertion therefore names whichever callback arrived first, even if
 * others follow. The AtomicReference and the latch make that outcome visible to the test thread
 * when a callback comes from another thread.
 */
package com.welrira.research.bvilibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.welrira.research.bvilibrary.data_objects.BviBodyCompositionResults;
import com.welrira.research.bvilibrary.data_objects.BviUserData;
import com.welrira.research.bvilibrary.data_objects.enums.BviActivityLevel;
import com.welrira.research.bvilibrary.data_objects.enums.BviFrontOrSide;
import com.welrira.research.bvilibrary.data_objects.enums.BviGender;
import com.welrira.research.bvilibrary.interfaces.BviBodyScanInterface;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A front frame goes through the engine's stages (preprocessing, pose model, landmark check) and
 * reaches the listener. The pose model is a stand-in that finds no body, so the frame is reported
 * as failed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BviEngineTest {

    @Before
    public void loadOpenCv() {
        // the host loads OpenCV's native library, as an Android app does before using OpenCV
        nu.pattern.OpenCV.loadLocally();
    }

    @Test
    public void aFrameReachesTheFailureCallback() throws Exception {
        // A count of 1 means the first callback of any kind releases the wait.
        CountDownLatch called = new CountDownLatch(1);
        AtomicReference<String> outcome = new AtomicReference<>();
        BviBodyScanInterface listener = new BviBodyScanInterface() {
            @Override
            public void bviResultsCalculated(BviBodyCompositionResults results) {
                report("results");
            }

            @Override
            public void frameFailed(Integer frame) {
                report("failed " + frame);
            }

            @Override
            public void frontBodyScanCompleted() {
                report("front completed");
            }

            @Override
            public void progressUpdated(int percent) {
                report("progress " + percent);
            }

            @Override
            public void sideBodyScanCompleted() {
                report("side completed");
            }

            private void report(String what) {
                // compareAndSet from null records only the first call, so a later progress or
                // completion callback cannot overwrite the outcome being checked.
                outcome.compareAndSet(null, what);
                // Further countDown calls on a latch already at zero have no effect.
                called.countDown();
            }
        };
        Application application = RuntimeEnvironment.getApplication();
        BviUserData user = new BviUserData(35, BviGender.FEMALE, 168.0, 64.0, BviActivityLevel.ACTIVE);
        BviEngine engine = new BviEngine(user, listener, application);

        Bitmap frame = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        // The frame is filled with one flat colour, so it contains no shape at all.
        frame.eraseColor(Color.rgb(120, 140, 160));
        engine.processVideoFrame(frame, BviFrontOrSide.FRONT);

        // await returns false when the 30 s run out, which turns a missing callback into a failed
        // assertion instead of a hung test.
        assertTrue("no callback within 30 s", called.await(30, TimeUnit.SECONDS));
        // "failed 1" means frameFailed was the first callback and it passed 1.
        assertEquals("failed 1", outcome.get());
    }
}
