/*
 * Starts a pairing through BtRCTransport with the shadow adapter on, runs the tasks queued on the
 * main looper, and then stops the pairing. It then polls BtMan for up to 5 s, so a pairing that
 * stays registered as a blocker fails the test.
 */
package com.dalnozo.bluetooth;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Pairing through BtRCTransport with Bluetooth on: the attempt is stopped and its result reported. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BtRCTransportTest {

    @Test
    public void aFinishedPairingNoLongerBlocksBluetooth() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BtMan.init(app);
        BtRCTransport transport = BtRCTransport.create(app);

        transport.pair("00:11:22:33:44:55");
        // Runs the tasks that pair queued on the main looper before the pairing is stopped.
        shadowOf(Looper.getMainLooper()).idle();
        transport.stopPairing();

        long deadline = System.currentTimeMillis() + 5000;
        // Polls in 50 ms steps because the blocker may be released later, not during the
        // stopPairing call.
        while (BtMan.hasBlockers() && System.currentTimeMillis() < deadline)
            Thread.sleep(50);
        assertFalse(BtMan.hasBlockers());
    }
}
