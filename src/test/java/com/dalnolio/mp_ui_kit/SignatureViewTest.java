/*
 * Feeds synthetic touch events to a SignatureView laid out at 200 by 100 and counts the start and
 * clear callbacks in two fields. The event helper stamps each event with the current uptime as
 * both its down time and its event time. One stroke plus a second press must report a single
 * start, and the bitmap must match the laid-out size. After clearSignature, the next press starts
 * the signature again.
 */
package com.dalnolio.mp_ui_kit;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import com.dalnolio.mp_ui_kit.basiccomponent.signature_view.SignatureCallbacks;
import com.dalnolio.mp_ui_kit.basiccomponent.signature_view.SignatureView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The consent signature pad tells when a signature begins and when it is wiped, the way the Done button follows it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignatureViewTest {
    private int started;
    private int cleared;

    private static MotionEvent event(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    @Test
    public void strokeStartsTheSignatureOnceAndClearingWipesIt() {
        SignatureView view = new SignatureView(RuntimeEnvironment.getApplication());
        // layout gives the view its 200 by 100 size without a parent, and the bitmap size check
        // relies on that size.
        view.layout(0, 0, 200, 100);
        view.setCallbacks(new SignatureCallbacks() {
            @Override public void onSignatureStarted() { started++; }
            @Override public void onSignatureCleared() { cleared++; }
        });

        view.onTouchEvent(event(MotionEvent.ACTION_DOWN, 20, 50));
        view.onTouchEvent(event(MotionEvent.ACTION_MOVE, 180, 50));
        view.onTouchEvent(event(MotionEvent.ACTION_UP, 180, 50));
        // A second press on a signature that has already begun must not report another start.
        view.onTouchEvent(event(MotionEvent.ACTION_DOWN, 20, 20));
        assertEquals(1, started);

        Bitmap signed = view.createSignatureBitmap();
        assertEquals(200, signed.getWidth());
        assertEquals(100, signed.getHeight());

        view.clearSignature();
        assertEquals(1, cleared);
        view.onTouchEvent(event(MotionEvent.ACTION_DOWN, 10, 10));
        // After the wipe, the next press counts as a fresh start and takes started to 2.
        assertEquals(2, started);
    }
}
