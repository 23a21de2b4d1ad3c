/*
 * Sets up a race between BtMan's operation timeout and a thread that holds the operation queue's
 * monitor. A finisher thread locks the queue and waits until some thread named Timer-… is BLOCKED.
 * It then calls operationFinished while still holding the lock. If the two paths wait on each
 * other, the finisher never ends and the join gives up.
 */
package com.dalnozo.bluetooth;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** BtMan's operation queue: a turn-on that the adapter never confirms ends in the 10 s operation timeout. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BtManTest {

    @Test
    public void operationTimeoutWhileTheQueueFinishesAnOperationDoesNotDeadlock() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        BtMan.init(RuntimeEnvironment.getApplication());
        BtMan.TurnBluetooth(true, false);
        // operationQueue is a private static field, read by reflection. Its object is also the
        // monitor the finisher locks.
        Object queue = ReflectionHelpers.getStaticField(BtMan.class, "operationQueue");

        // Another thread is inside the queue (as in operationFinished) when the timeout fires.
        Thread finisher = new Thread(() -> {
            synchronized (queue) {
                // The 13 s wait covers the 10 s timeout plus slack. If no Timer- thread blocks by
                // then, operationFinished is called anyway.
                long deadline = System.currentTimeMillis() + 13000;
                while (!timerBlocked() && System.currentTimeMillis() < deadline)
                    sleep(50);
                ReflectionHelpers.callInstanceMethod(queue, "operationFinished");
            }
        });
        finisher.start();
        // Waits 16 s, which is the 13 s deadline plus time for operationFinished. A finisher still
        // alive after that counts as a deadlock.
        finisher.join(16000);

        assertFalse("deadlock between the operation timeout and the queue", finisher.isAlive());
    }

    /**
     * java.util.Timer names its threads Timer-N. A BLOCKED one is waiting to enter a monitor,
     * which the test takes to be the queue.
     */
    private static boolean timerBlocked() {
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t.getName().startsWith("Timer-") && t.getState() == Thread.State.BLOCKED)
                return true;
        return false;
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag rather than dropping it, and the polling loop then
            // continues until its deadline.
            Thread.currentThread().interrupt();
        }
    }
}
