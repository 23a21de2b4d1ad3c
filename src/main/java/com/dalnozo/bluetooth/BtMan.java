/*
 * Turns the device's Bluetooth adapter on and off through a serialized queue, reports the outcome
 * to in-process listeners with local broadcasts, and keeps a small persisted history of ports.
 * init() must run first: it stores the context, loads the port history, records whether Bluetooth
 * was already on, creates the queue and registers the adapter state receiver. TurnBluetooth()
 * enqueues start or stop operations that run one at a time on a single executor thread. Each
 * operation stays at the queue head until it finishes at once, the state receiver sees its target
 * state, or a 10-second timeout fires. State changes not caused by a queued operation, or caused
 * by one flagged as outside, update userEnabled and go to native code instead of being broadcast.
 */
package com.dalnozo.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalnozo.logger.IntentActions;
import com.dalnozo.logger.Logger;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Manager for the Bluetooth operations and send actions to target receiver that requests the BT operation
 */

public class BtMan {

    /**
     * Cancels the discovery after the LE scan timeout and broadcasts the turn-on action
     */
    private static class DiscoveryCancelTask extends TimerTask {
        @Override
        public void run() {
            Logger.logVerbose("TESTING: timer !");
            // The scan is stopped through stopLeScan() once the timeout elapses.
            leAdapter.stopLeScan(leScanCallback);
            Logger.logVerbose("TESTING: cancel discovery");
            // The intent is sent directly rather than through broadcastAction(), which on API 26
            // with operations still queued would start another scan instead of sending it.
            Intent result = new Intent(IntentActions.ACTION_BLUETOOTH_TURN_ON);
            LocalBroadcastManager.getInstance(appContext).sendBroadcast(result);
        }

    }

    /**
     * No-op callback for the LE scan started on turn-on
     */
    private static class BleScanCallback implements BluetoothAdapter.LeScanCallback {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {

        }
    }

    /**
     * Preference keys for the three-entry port history, read by loadPorts() and written by
     * savePorts(); the previous and older keys are the base key with "_1" and "_2" appended.
     */
    static final String PREF_PORT = "BTChannel";
    static final String PREF_PREV_PORT = PREF_PORT + "_1";
    static final String PREF_OLDER_PORT = PREF_PORT + "_2";
    /**
     * Marks an empty history slot and is the default when a key is absent from preferences.
     */
    static final int NO_PORT = -1;


    /**
     * Both are implemented in native code: TurnBluetooth() consults the first before a non-forced
     * stop, and the state receiver calls the second with true when an outside change ends in
     * STATE_ON.
     */
    static native boolean keepBluetoothTurnedOn();
    static native void onOutsideBluetoothChange(boolean bluetoothWasTurnedOn);

    // Discovery time in milliseconds
    private static final int SCAN_TIMEOUT_MS = 1000;

    // Set when Bluetooth was turned on outside the operation queue
    private static volatile boolean userEnabled;

    // Context, passed from outside
    private static Context appContext;

    // Registered blockers, see hasBlockers()
    private static volatile HashSet<Object> blockers = new HashSet<>();

    // Set while the app is suspended
    public static volatile boolean suspended = false;


    /**
     * Permits to start and stop Bluetooth in safe way. Takes into account external changes.
     */
    private static class BtOperationQueue {

        /**
         * If the adapter has not reached the head operation's target state after this many
         * milliseconds, the timeout task broadcasts a timeout and finishes the operation so the
         * queue can advance.
         */
        private static final int OPERATION_TIMEOUT_MS = 10000;

        /**
         * Guarded by waitLock: set when an operation starts on the executor, cleared in
         * operationFinished(), which also calls notifyAll on waitLock.
         */
        private boolean running = false;
        /**
         * Created on the first proceed() and reused for every later timeout; timeoutTask is
         * guarded by timeoutLock.
         */
        private Timer timeoutTimer = null;
        private TimerTask timeoutTask = null;
        private final Object timeoutLock = new Object();
        private final Object waitLock = new Object();
        /**
         * The head is the operation in progress and stays there until operationFinished() polls
         * it; becomes null after shutdown().
         */
        private Queue<BtOperation> pending = new LinkedList<>();
        /**
         * A single thread, so at most one operation's execute() runs at a time, and never on the
         * caller's thread.
         */
        private ExecutorService executor = Executors.newSingleThreadExecutor();

        public BtOperationQueue() {

        }

        /**
         * Does nothing when no timeout is armed; the timer is purged but kept for reuse.
         */
        private void cancelTimeout() {
            synchronized (timeoutLock) {
                if (null != timeoutTask) {
                    timeoutTask.cancel();
                    timeoutTask = null;
                    timeoutTimer.purge();
                }
            }
        }

        /**
         * Submits the head operation and arms its timeout
         */
        private synchronized void proceed() {

            // Either field is null only after shutdown(), so later calls do nothing.
            if (pending == null || executor == null) {
                Logger.logVerbose("BluetoothEventsQueue::proceed: ignore as queue is shutting down");
                return;
            }

            // peek() rather than poll(): the head must stay queued so addOperation()'s size check
            // and the state receiver both see the operation in progress.
            BtOperation operation = pending.peek();

            if (null != operation) {

                Logger.logVerbose("BluetoothEventsQueue::proceed: submitting BtOperation: " + operation);

                if (null == timeoutTimer) {
                    timeoutTimer = new Timer();
                }

                // Cancelling here leaves at most one armed timeout, always for the current head.
                cancelTimeout(); //clear whatever timer could be set earlier

                timeoutTask = new TimerTask() {
                    @Override
                    public void run() {
                        // Holding timeoutLock while clearing timeoutTask keeps cancelTimeout()
                        // from cancelling a task that is already running. The queue monitor is
                        // taken first, in the same order as the queue's own methods.
                        synchronized (BtOperationQueue.this) {
                            synchronized (timeoutLock) {
                                // A task cleared by cancelTimeout() or replaced by a later
                                // proceed() returns here, so a stale timeout cannot finish the
                                // next operation.
                                if (timeoutTask != this) return;
                                // Cleared before operationFinished(), whose cancelTimeout() then
                                // finds nothing to cancel; timeoutLock is reentrant for this
                                // thread.
                                timeoutTask = null;
                                broadcastAction(IntentActions.ACTION_BLUETOOTH_OPERATION_TIMEOUT);
                                operationQueue.operationFinished();
                            }
                        }
                    }
                };

                // The timeout is armed before submission; an operation that finishes at once still
                // waits on this monitor until proceed() returns, so its cancelTimeout() sees this
                // task.
                timeoutTimer.schedule(timeoutTask, OPERATION_TIMEOUT_MS);

                // The Future is discarded; completion is signalled only through
                // operationFinished(), called by the operation, the state receiver or the timeout
                // task.
                executor.submit(operation);
            }
        }

        public synchronized void shutdown() {
            if (executor != null) {
                // shutdownNow() interrupts an operation that is running; nulling the fields makes
                // addOperation() and proceed() ignore later calls.
                executor.shutdownNow();
                executor = null;
            }
            if (pending != null) {
                pending.clear();
                pending = null;
            }
        }

        public synchronized void addOperation(BtOperation operation) {

            Logger.logVerbose("BluetoothEventsQueue::addBtOperation: " + operation);
            if (pending == null || executor == null) {
                Logger.logVerbose("BluetoothEventsQueue::addBtOperation: add ignored due to queue shutdown");
                return;
            }
            // A null operation is dropped without being queued.
            if (operation == null) return;

            pending.add(operation);

            // A size of one means the queue was idle, so this operation starts now; otherwise it
            // starts when its predecessors finish. For example, a stop added while a start is
            // pending runs only after the start completes.
            if (pending.size() == 1) {
                proceed();
            }
        }

        /**
         * May be called from the executor thread, the main thread (state receiver) or the timer
         * thread; the queue monitor serializes them.
         */
        public synchronized void operationFinished() {

            synchronized (waitLock) {
                running = false;
                waitLock.notifyAll();
            }

            // Clears the head's timeout so it cannot fire after the head is gone.
            cancelTimeout();

            if (pending != null) {
                // Removes the head whichever caller finished it; on an empty queue nothing is
                // polled and proceed() does nothing.
                pending.poll(); // should be onTop
                proceed();
            }
        }

        public synchronized boolean isEmpty() {
            // An operation in progress counts as pending, because it stays at the head until
            // finished.
            return pending.isEmpty();
        }

        // Used for outside bluetooth usage check.
        public synchronized BtOperation peek() {
            return pending.peek();
        }
    }

    /**
     * Created by init(); operations, the state receiver, TurnBluetooth() and broadcastAction() all
     * dereference it.
     */
    private static BtOperationQueue operationQueue = null;

    private static abstract class BtOperation implements Runnable {

        // Adapter state that completes this operation
        abstract public int getTargetState();

        // Whether the resulting state change is handled as an outside change
        boolean isOutside() {
            // Ordinary operations leave the resulting state change to be handled as an inside
            // change and broadcast.
            return false;
        }

        @Override
        public void run() {
            // The running flag is set before execute() so it reflects the operation from its first
            // step.
            synchronized (operationQueue.waitLock) {
                operationQueue.running = true;
            }
            // execute() either finishes the operation at once, when no state change is needed or
            // the request fails, or asks the adapter for a change that the state receiver
            // completes.
            execute();
        }

        abstract protected void execute();
    }

    private static class BtStartOperation extends BtOperation {

        @Override
        protected void execute() {

            // Starts true so the already-enabled path does not also take the error branch.
            boolean ok = true;

            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

            // With no adapter neither branch runs and the head is finished only by the timeout
            // task after OPERATION_TIMEOUT_MS.
            if (adapter != null) {

                if (!adapter.isEnabled()) {

                    // enable() only reports whether the request started; completion arrives as a
                    // STATE_ON broadcast, which the receiver matches with getTargetState().
                    ok = adapter.enable();

                } else {

                    // No state broadcast will follow, so the operation is finished here. Finishing
                    // before broadcasting matters on API 26: with only this start queued the queue
                    // is then empty and TURN_ON is sent directly rather than after an LE scan.
                    operationQueue.operationFinished();

                    broadcastAction(IntentActions.ACTION_BLUETOOTH_TURN_ON);
                }

                // A refused request also finishes the operation so the queue advances, then
                // reports an error.
                if (!ok) {
                    operationQueue.operationFinished();
                    broadcastAction(IntentActions.ACTION_BLUETOOTH_OPERATION_ERROR);
                }
            }
        }

        @Override
        public int getTargetState() {
            // The state receiver finishes the head operation when the new adapter state equals
            // this value.
            return BluetoothAdapter.STATE_ON;
        }

        @Override
        public String toString() {
            return "BluetoothStartOperation";
        }
    }

    private static class BtStopOperation extends BtOperation {

        @Override
        protected void execute() {

            boolean ok = true;

            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

            if (adapter != null) {

                // Mirrors the start operation: an enabled adapter is asked to disable and
                // completes through a STATE_OFF broadcast.
                if (adapter.isEnabled()) {

                    ok = adapter.disable();

                } else {

                    // Already off, so no broadcast will come; finish now and report off.
                    operationQueue.operationFinished();

                    broadcastAction(IntentActions.ACTION_BLUETOOTH_TURN_OFF);
                }

                // A refused disable finishes the operation and reports an error.
                if (!ok) {
                    operationQueue.operationFinished();
                    broadcastAction(IntentActions.ACTION_BLUETOOTH_OPERATION_ERROR);
                }
            }
        }

        @Override
        public int getTargetState() {
            return BluetoothAdapter.STATE_OFF;
        }

        @Override
        public String toString() {
            return "BluetoothStopOperation";
        }

    }

    private static class BtOutsideStopOperation extends BtStopOperation {

        @Override
        boolean isOutside() {
            // Makes the state receiver treat the resulting OFF as an outside change: userEnabled
            // is cleared and native code is notified instead of TURN_OFF being broadcast.
            return true;
        }

        @Override
        public String toString() {
            return "BluetoothOutsideStopOperation";
        }
    }

    /**
     * Bluetooth Adapter state change listener. Separates changes made by queued operations from outside ones.
     */

    private static class AdapterStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context c, Intent i) {

            String intentAction = i.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intentAction)) {

                // Missing extras default to STATE_OFF, so an intent without them never passes the
                // transition check below.
                int newBluetoothAdapterState = i.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
                int oldBluetoothAdapterState = i.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, BluetoothAdapter.STATE_OFF);

                Logger.logVerbose("BtMan::BluetoothAdapterStateListener received bluetoothAdapter state change: old state = " +
                        oldBluetoothAdapterState + "; new state = " + newBluetoothAdapterState);

                // Only transitions into ON or OFF from a different state pass; && binds tighter
                // than ||. For example TURNING_ON to ON passes, while ON to TURNING_OFF is
                // ignored.
                if (newBluetoothAdapterState == BluetoothAdapter.STATE_ON
                        && oldBluetoothAdapterState != BluetoothAdapter.STATE_ON ||

                        newBluetoothAdapterState == BluetoothAdapter.STATE_OFF
                                && oldBluetoothAdapterState != BluetoothAdapter.STATE_OFF) {

                    boolean mimicExternal = false;
                    BtOperation onTop  = operationQueue.peek();

                    if (null != onTop) {

                        Logger.logVerbose("Check mimic: IsOutsideCheck result = " + Boolean.toString(operationQueue.peek().isOutside()));

                        mimicExternal = operationQueue.peek().isOutside();
                    }

                    // A change with nothing queued was not requested here; one whose head is
                    // flagged outside is handled the same way.
                    if (operationQueue.isEmpty() || mimicExternal) {

                        if (newBluetoothAdapterState == BluetoothAdapter.STATE_ON) {

                            userEnabled = true;

                        } else if (newBluetoothAdapterState == BluetoothAdapter.STATE_OFF) {

                            userEnabled = false;
                        }
                        Logger.logVerbose("Outside bluetooth change: m_bBluetoothUserEnabled = " + userEnabled );

                        // Native code receives true only when the adapter ended in STATE_ON.
                        onOutsideBluetoothChange(newBluetoothAdapterState == BluetoothAdapter.STATE_ON);

                    } else {
                        Logger.logVerbose("Inside bluetooth change");

                        if (newBluetoothAdapterState == BluetoothAdapter.STATE_ON) {

                            broadcastAction(IntentActions.ACTION_BLUETOOTH_TURN_ON);

                        } else if (newBluetoothAdapterState == BluetoothAdapter.STATE_OFF) {

                            broadcastAction(IntentActions.ACTION_BLUETOOTH_TURN_OFF);
                        }
                    }

                    Logger.logVerbose("BtMan::BluetoothAdapterStateListener::onOperationComplete()");

                    // The head is finished only when this state is its target. For example, if a
                    // start is pending and the adapter goes OFF, the start stays queued until ON
                    // arrives or its timeout fires.
                    if (operationQueue.peek() != null && operationQueue.peek().getTargetState() == newBluetoothAdapterState) {
                        operationQueue.operationFinished();
                    }
                }
            }
        }
    }

    /**
     * Current, previous and older ports, loaded by init() and changed only through pushPort().
     */
    private static int port = BtMan.NO_PORT;
    private static int prevPort = BtMan.NO_PORT;
    private static int olderPort = BtMan.NO_PORT;

    private static AdapterStateReceiver stateReceiver = null;

    public static void pushPort(int port) {

        // Pushing the current port changes nothing and writes nothing.
        if (BtMan.port == port) return;

        Logger.logVerbose("BtMan.pushPort: new value: " + port);

        // Shifts the history down one slot; the old older value is dropped.
        BtMan.olderPort = BtMan.prevPort;
        BtMan.prevPort = BtMan.port;
        BtMan.port = port;

        // Drops a duplicate from the older slot. For example port=5, prev=7, older=9 and
        // pushPort(7) gives older=7, prev=5, port=7; older equals port, so the result is 7, 5, -1.
        if (BtMan.olderPort == BtMan.prevPort || BtMan.olderPort == port) {
            BtMan.olderPort = BtMan.NO_PORT;
        }

        savePorts();
    }

    private static void loadPorts() {

        // Needs appContext, so it can only run after init() has stored it.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);

        BtMan.port = prefs.getInt(BtMan.PREF_PORT, BtMan.NO_PORT);
        BtMan.prevPort = prefs.getInt(BtMan.PREF_PREV_PORT, BtMan.NO_PORT);
        BtMan.olderPort = prefs.getInt(BtMan.PREF_OLDER_PORT, BtMan.NO_PORT);
    }

    private static void savePorts() {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putInt(BtMan.PREF_PORT, BtMan.port);
        ed.putInt(BtMan.PREF_PREV_PORT, BtMan.prevPort);
        ed.putInt(BtMan.PREF_OLDER_PORT, BtMan.olderPort);
        // commit() writes synchronously on the calling thread; its success result is not checked.
        ed.commit();
    }

    /**
     * Returns a new array on each call, ordered current, previous, older.
     */
    public static int[] getPorts() {

        int[] ports = new int[3];

        ports[0] = BtMan.port;
        ports[1] = BtMan.prevPort;
        ports[2] = BtMan. olderPort;

        return ports;
    }

    // State of the LE scan started when Bluetooth is turned on
    private static BluetoothAdapter leAdapter = null;
    /**
     * Created once together with leAdapter and leScanCallback in broadcastAction(), then reused.
     */
    private static Timer scanTimer = null;
    /**
     * At most one pending cancel task; each new API 26 turn-on replaces it.
     */
    private static DiscoveryCancelTask discoveryTask = null;
    /**
     * The same callback instance passed to startLeScan() must be given to stopLeScan() to stop
     * that scan.
     */
    private static BleScanCallback leScanCallback = null;


    // Blockers management
    public static void addBlocker(Object object) {
        // Null is ignored; as a set, adding one object twice registers it once, and a single
        // removal clears it.
        if (object != null) {
            blockers.add(object);
        }
    }

    public static void removeBlocker(Object object) {
        if (object != null) {
            blockers.remove(object);
        }
    }

    public static boolean hasBlockers() {
        // True while at least one object is registered.
        return !blockers.isEmpty();
    }

    public static void suspend(final boolean bSignalApp) {

        Logger.logVerbose("BtMan::suspend: bChangeAppState = " + bSignalApp);

        // Only a true argument changes the flag; false just logs.
        if (bSignalApp) {
            suspended = true;
        }
    }

    public static void suspendApp() {
        suspend(true);
    }

    public static void resume(final boolean bSignalApp) {

        Logger.logVerbose("BtMan::resume: bChangeAppState = " + bSignalApp);

        // Only a true argument clears the flag; false just logs.
        if (bSignalApp) {
            suspended = false;
        }
    }

    public static void resumeApp() {
        resume(true);
    }

    public static void noOp() {

    }

    /**
     * Queues a Bluetooth stop whose state change is handled as an outside change
     */
    public static void restartServer() {

        Logger.logVerbose("BtMan::RestartServer()");

        // Queued behind any pending operations; the OFF it produces is reported to native code
        // with userEnabled cleared, and nothing here turns Bluetooth back on.
        operationQueue.addOperation(new BtOutsideStopOperation());
    }

    public static void forceResetBluetooth() {

        Logger.logVerbose("BtMan::ForceResetBluetooth()");

        // Forced, so the stop skips the userEnabled, keep-on and profile-usage checks; the start
        // is queued after it and runs once the stop finishes.
        TurnBluetooth(false, true);
        TurnBluetooth(true, true);
    }

    public static void resetBluetooth() {

        Logger.logVerbose("BtMan::ResetBluetooth()");

        // Not forced: if the user enabled Bluetooth or native code keeps it on, the stop returns
        // early and only the start runs, which reports TURN_ON at once when the adapter is on and
        // the queue idle.
        TurnBluetooth(false, false);
        TurnBluetooth(true, false);
    }

    public static int getAdapterState() {

        // Stays 0 when there is no adapter or its state is not one of the four below; otherwise 1
        // off, 2 turning on, 3 on, 4 turning off.
        int adapterState = 0;

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

        if (null != adapter) {

            switch (adapter.getState()) {
                case BluetoothAdapter.STATE_OFF:
                    adapterState = 1;
                    break;
                case BluetoothAdapter.STATE_ON:
                    adapterState = 3;
                    break;
                case BluetoothAdapter.STATE_TURNING_OFF:
                    adapterState = 4;
                    break;
                case BluetoothAdapter.STATE_TURNING_ON:
                    adapterState = 2;
                    break;
                default:
                    Logger.logVerbose("Unknown btAdapter state " + adapter.getState());
                    break;
            }
        }
        return adapterState;
    }

    public static void TurnBluetooth(boolean bTurnOn, boolean bForced) {

        Logger.logVerbose("BtMan::ChangeBluetoothState: turn = " + Boolean.toString(bTurnOn) + ", force = " + Boolean.toString(bForced));

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

        // Without an adapter nothing is queued or broadcast.
        if (adapter == null )
            return;

        if (bTurnOn) {
            // A start is queued while the queue is busy even if the adapter is on, since a pending
            // stop could still turn it off. For example, with a stop queued and the adapter on,
            // the start runs after the stop.
            if (!adapter.isEnabled() || !operationQueue.isEmpty() ) {
                Logger.logVerbose("BtMan: enabling bluetooth");

                operationQueue.addOperation(new BtStartOperation());
            } else {
                // Already on with nothing pending, so TURN_ON is reported without touching the
                // adapter.
                broadcastAction(IntentActions.ACTION_BLUETOOTH_TURN_ON);
            }
        } else {
            // A non-forced stop is skipped, with no broadcast, when the user enabled Bluetooth or
            // native code asks to keep it on; keepBluetoothTurnedOn() is called only when
            // userEnabled is false.
            if ((userEnabled || keepBluetoothTurnedOn()) &&  !bForced) {
                Logger.logVerbose(userEnabled ? "BtMan: Turned on by user, return" : "BtMan: keeping Bluetooth turned on, return");
                return;
            }

            if (adapter.isEnabled() || !operationQueue.isEmpty()) {

                Logger.logVerbose("BtMan: disabling bluetooth");

                // A profile in use blocks a non-forced stop and sets userEnabled, so later
                // non-forced stops return early until an outside OFF clears it.
                if (BtMan.hasExternalBluetoothUsage() && !bForced) {

                    Logger.logVerbose("BtMan: Bluetooth activity registered, set m_bBluetoothUserEnabled to true");

                    userEnabled = true;
                    return;
                }
                operationQueue.addOperation(new BtStopOperation());
            } else {
                // Already off with nothing pending, so TURN_OFF is reported at once.
                broadcastAction(IntentActions.ACTION_BLUETOOTH_TURN_OFF);
            }
        }
    }

    /**
     * Checks whether any Bluetooth profile is in use
     */

    static boolean hasExternalBluetoothUsage() {

        boolean hasUsage = false;

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

        if (adapter != null) {

            // Any state other than disconnected, including connecting or disconnecting, counts as
            // usage.
            boolean hp = adapter.getProfileConnectionState(BluetoothProfile.HEALTH) != BluetoothProfile.STATE_DISCONNECTED;
            boolean hs = adapter.getProfileConnectionState(BluetoothProfile.HEADSET) != BluetoothProfile.STATE_DISCONNECTED;
            boolean a2 = adapter.getProfileConnectionState(BluetoothProfile.A2DP) != BluetoothProfile.STATE_DISCONNECTED;

            boolean gt = adapter.getProfileConnectionState(BluetoothProfile.GATT) != BluetoothProfile.STATE_DISCONNECTED;
            boolean gs = adapter.getProfileConnectionState(BluetoothProfile.GATT_SERVER) != BluetoothProfile.STATE_DISCONNECTED;

            Logger.logVerbose("BtMan::CheckExternalBluetoothUsage() : Health = " + hp + "; Headset = " + hs + "; A2PD = " + a2 + "; Gatt = " + gt + "; GattServer = " + gs);

            // One profile in use is enough.
            if (hp || hs || a2 || gt || gs) {
                hasUsage = true;
            }
        }
        return hasUsage;
    }

    private static void broadcastAction(String action) {

        // On API 26 a turn-on during queued operations starts an LE scan; the turn-on action is sent when it times out
        if (Build.VERSION.SDK_INT == 26 && !operationQueue.isEmpty() &&
                action.equals(IntentActions.ACTION_BLUETOOTH_TURN_ON)) {
            Logger.logVerbose("TESTING: Inside BLUETOOTH_TURN_ON_INTENT");

            // When the manager is null nothing is broadcast and no scan starts.
            BluetoothManager mgr = (BluetoothManager) (appContext.getSystemService(Context.BLUETOOTH_SERVICE));

            if (null != mgr) {

                if (null == leAdapter) {

                    leAdapter = mgr.getAdapter();
                    leScanCallback = new BleScanCallback();
                    scanTimer = new Timer();
                }
                Logger.logVerbose("TESTING: before start scan");
                // A failed start is only logged; the timer is still armed, so TURN_ON is still
                // sent after the timeout.
                if (!leAdapter.startLeScan(leScanCallback)) {
                    Logger.logError("TESTING: starting le scan failed");
                }

                Logger.logVerbose("TESTING: after start scan");
                // clear pending timer task if exists
                if (null != discoveryTask) {
                    Logger.logVerbose("TESTING: clear timer");
                    // Cancelling the earlier task restarts the window, so turn-ons within one
                    // second produce one TURN_ON, SCAN_TIMEOUT_MS after the last.
                    discoveryTask.cancel();
                    discoveryTask = null;
                    scanTimer.purge();
                }

                Logger.logVerbose("TESTING: set timer");

                discoveryTask = new DiscoveryCancelTask();
                // DiscoveryCancelTask runs on the scan timer thread, stops the scan and then sends
                // TURN_ON.
                scanTimer.schedule(discoveryTask, SCAN_TIMEOUT_MS);
            }
        } else {
            // Every other case sends the bare action, with no extras, to receivers in this
            // process.
            Intent intent = new Intent(action);
            LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
        }
    }

    public static void unpairDevice(String devAddr) {

        Logger.logVerbose("BtMan::UnpairDevice(" + devAddr + ")");

        // Below KitKat the call does nothing.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {

            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

            if (null != adapter) {

                Logger.logVerbose("Kitkat+, unpairing");

                // getRemoteDevice() rejects a malformed address with IllegalArgumentException,
                // which is outside the try block and reaches the caller.
                BluetoothDevice device = adapter.getRemoteDevice(devAddr);

                // Only a bonded device is unpaired; others are left as they are.
                if (null != device && device.getBondState() == BluetoothDevice.BOND_BONDED) {

                    try {
                        Logger.logVerbose("Unpairing");
                        // removeBond is not part of the public API, so it is looked up by
                        // reflection; any failure is logged and swallowed.
                        Method m = device.getClass().getMethod("removeBond", (Class[]) null);
                        m.invoke(device, (Object[]) null);
                    } catch (Exception ex) {
                        Logger.logVerbose("BtMan::UnpairDevice: remove bond exception, address = " + devAddr + ": " + ex.toString());
                    }
                }
            }
        }
    }

    public static void stop() {

        try {

            // Only the state receiver is unregistered; the queue and its executor are left as they
            // are. Unregistering a receiver that is not registered throws
            // IllegalArgumentException, which is ignored.
            appContext.unregisterReceiver(stateReceiver);

        } catch (IllegalArgumentException ex) {

            Logger.logVerbose("BtMan::stop: failed to unregister listener, ignoring");
        }
    }

    public static void init(Context appContext) {

        // Stored first because loadPorts() reads preferences through this context.
        BtMan.appContext = appContext;
        BtMan.loadPorts(); // load ports from the preferences

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

        // Set to false first so an exception from the adapter leaves it false.
        BtMan.userEnabled = false;

        try {
            // Bluetooth already on at start is treated as user enabled, so non-forced stops leave
            // it on.
            BtMan.userEnabled = adapter != null && adapter.isEnabled();
        } catch (Exception ex) {
            Logger.logVerbose("BtMan::init: BT adapter is unavailable");
        }

        Logger.logVerbose("BtMan::init: BT was " + (userEnabled ? "enabled" : "disabled"));

        BtPinRequestReceiver.register(appContext);
        // The queue must exist before the receiver is registered, because onReceive() dereferences
        // it.
        BtMan.operationQueue = new BtOperationQueue();

        BtMan.stateReceiver = new AdapterStateReceiver();

        // Registered with the given context, so adapter state changes are delivered on its main
        // thread.
        appContext.registerReceiver(stateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }
}
