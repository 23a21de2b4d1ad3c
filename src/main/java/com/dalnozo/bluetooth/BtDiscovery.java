/*
 * Runs one classic Bluetooth discovery session for a native caller, which is identified by a
 * pointer, and forwards each classic or dual-mode device found, plus the end of the session, to
 * native callbacks. start checks location permission, registers this receiver for system discovery
 * broadcasts, registers a nested receiver for BtMan's local broadcasts, and calls
 * BtMan.TurnBluetooth. The turn-on broadcast starts discovery on a single-thread executor and arms
 * a 60-second timeout, which a found device or a discovery-started broadcast cancels.
 * finishDiscovery notifies native code and then zeroes the pointer, so each session reports
 * finished at most once. timeoutTask is guarded by stateLock and btManReceiver by the
 * BtManReceiver class lock.
 */
package com.dalnozo.bluetooth;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalnozo.logger.IntentActions;
import com.dalnozo.logger.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Registered on the context for system discovery broadcasts, from registerListener until
 * performStop or finishDiscovery unregisters it.
 */
public class BtDiscovery extends BroadcastReceiver {
    /**
     * Nonzero only between start and finishDiscovery; zero means no native session, and native
     * callbacks are then skipped.
     */
    private long nativeDiscoveryPtr = 0;
    /**
     * A single thread, so queued discovery-start attempts run off the broadcast thread one at a
     * time.
     */
    private ExecutorService discoveryExecutor = Executors.newSingleThreadExecutor();

    /**
     * Static, so every instance shares this one timer thread.
     */
    private static ScheduledThreadPoolExecutor timeoutExecutor = new ScheduledThreadPoolExecutor(1);
    private final long timeoutSeconds = 60;

    private BtManReceiver btManReceiver = null;
    /**
     * Null means no timeout is armed; every read and clear happens under stateLock, and the
     * timeout body acts only while this is non-null.
     */
    private ScheduledFuture timeoutTask = null;
    private final Object stateLock = new Object();

    private Context context = null;
    private BtDiscoveryErrorMonitor discoveryMonitor = new BtDiscoveryErrorMonitor();

    public native static void onDeviceFound(long discoveryPtr, String name, String mac, int rssi);
    public native static void onDiscoveryFinished(long discoveryPtr);

    /**
     * Handles BtMan's turn-on, error and timeout local broadcasts, and unregisters itself after
     * acting on any of them.
     */
    private class BtManReceiver extends BroadcastReceiver {
        BtManReceiver(boolean hardReset) { this.hardReset = hardReset; }
        /**
         * Chooses forceResetBluetooth over resetBluetooth when the discovery timeout fires.
         */
        boolean hardReset = false;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the three handled actions set this, so any other action leaves the receiver
            // registered.
            boolean bUnregisterReceiver = false;
            String action = intent.getAction();
            if (action.equals(IntentActions.ACTION_BLUETOOTH_TURN_ON)) {
                Logger.logVerbose("BtDiscovery::BtManBroadcastReceiver::OnReceive: bluetooth started");
                discoveryExecutor.submit(new Runnable() {
                    @Override
                    public void run() {
                        Logger.logVerbose("BtDiscovery: attempting to start discovery");
                        boolean success = false;
                        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
                        // The pointer is rechecked here because stop or an error may have finished
                        // the session before this queued task ran.
                        if(btAdapter != null && nativeDiscoveryPtr != 0) {
                            // An ongoing scan is kept, since cancelling it would send a
                            // discovery-finished broadcast that ends this session.
                            if (btAdapter.isDiscovering())
                                success = true;
                            else if (btAdapter.startDiscovery())
                                success = true;
                        }

                        if(!success) {
                            Logger.logVerbose("[E]BtDiscovery: failed to start discovery, btAdapter=" + btAdapter + ", m_nNativeDiscoveryPtr=" + nativeDiscoveryPtr);
                            // Failing to start still ends the session, so native code receives its
                            // finished callback.
                            finishDiscovery();
                        }
                        else {
                            Logger.logVerbose("BtDiscovery: started");
                            discoveryMonitor.markClassicDiscoveryStart();
                            // start a timeout in case classic discovery actually does not start
                            cancelTimeout();
                            timeoutTask = timeoutExecutor.schedule(new Runnable() {
                                @Override
                                public void run() {
                                    synchronized (stateLock) {
                                        // A cancelTimeout that won the lock has already nulled
                                        // this, so a timeout cancelled at the last moment does
                                        // nothing.
                                        if(timeoutTask != null) {
                                            timeoutTask = null;
                                            Logger.logVerbose("[E]BtDiscovery: discovery timed out, aborting");
                                            Logger.logVerbose("[E]BtDiscovery: if you see this error frequently reset bluetooth");
                                            if (hardReset)
                                                BtMan.forceResetBluetooth();
                                            else
                                                BtMan.resetBluetooth();
                                            // timeoutTask is already null at this point, so the
                                            // cancelTimeout inside finishDiscovery does nothing;
                                            // re-entering stateLock is allowed because Java
                                            // monitors are reentrant.
                                            finishDiscovery();
                                        }
                                    }
                                }
                            }, timeoutSeconds, TimeUnit.SECONDS);
                        }
                    }
                });
                // Turn-on is handled once per start; later broadcasts no longer reach this
                // session.
                bUnregisterReceiver = true;
            }
            else if (action.equals(IntentActions.ACTION_BLUETOOTH_OPERATION_ERROR)) {
                Logger.logVerbose("BtDiscovery::BtManBroadcastReceiver::OnReceive: bluetooth error");
                performStop();
                finishDiscovery();
                bUnregisterReceiver = true;
            }
            else if (action.equals(IntentActions.ACTION_BLUETOOTH_OPERATION_TIMEOUT)) {
                Logger.logVerbose("BtDiscovery::BtManBroadcastReceiver::OnReceive: bluetooth timeout");
                performStop();
                finishDiscovery();
                bUnregisterReceiver = true;
            }

            // The lock is on the class, so this block and performStop's unregister step are
            // serialized across all instances, and the receiver is unregistered and nulled once.
            synchronized (BtManReceiver.class) {

                if(bUnregisterReceiver && btManReceiver != null) {
                    LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(BtDiscovery.this.context);
                    localBroadcastManager.unregisterReceiver(btManReceiver);
                    btManReceiver = null;
                }
            }
        }
    };

    /**
     * Forwards only devices that count as classic. For example, a DEVICE_TYPE_DUAL device with a
     * nonzero pointer reaches onDeviceFound, while an LE device is only logged.
     */
    private void handleDeviceFound(BluetoothDevice device, int rssi) {
        if(device == null) {
            Logger.logVerbose("BtDiscovery: BT device found: null (ERROR)");
            return;
        }

        boolean classicScan = true;
        String strDeviceType = "DEVICE_TYPE_CLASSIC";
        int nSdkVersion = Build.VERSION.SDK_INT;
        // getType needs API 18, so below that level every device keeps the classic defaults.
        if(nSdkVersion >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            int deviceType = device.getType();
            switch (deviceType) {
                case BluetoothDevice.DEVICE_TYPE_CLASSIC:
                    classicScan = true;
                    strDeviceType = "DEVICE_TYPE_CLASSIC";
                    break;

                case BluetoothDevice.DEVICE_TYPE_DUAL:
                    classicScan = true;
                    strDeviceType = "DEVICE_TYPE_DUAL";
                    break;

                case BluetoothDevice.DEVICE_TYPE_LE:
                    classicScan = false;
                    strDeviceType = "DEVICE_TYPE_LE";
                    break;

                // Unknown types are not forwarded, the same as LE devices.
                default:
                    classicScan = false;
                    strDeviceType = "DEVICE_TYPE_UNKNOWN";
                    break;
            }
        }

        BluetoothClass cls = device.getBluetoothClass();

        Logger.logVerbose("BtDiscovery: BT device found: " + device.getName() + "(" + device.getAddress() + "), CoD: " + ((cls != null) ? cls.toString() : "null") + "; rssi = " + rssi + "; type = " + strDeviceType);

        // Once finishDiscovery has zeroed the pointer, late found broadcasts are logged but not
        // forwarded.
        if(this.nativeDiscoveryPtr != 0) {
            if(classicScan) onDeviceFound(this.nativeDiscoveryPtr, device.getName(), device.getAddress(), rssi);
            else Logger.logVerbose("BtDiscovery: BLE device found in Classic scan, ignoring");
        }
    }

    /**
     * cancel(false) does not interrupt a timeout body that is already running; purge drops the
     * cancelled task from the shared queue.
     */
    private void cancelTimeout() {
        synchronized (stateLock) {
            if(timeoutTask != null) {
                Logger.logVerbose("BtDiscovery: canceling timeout task, result = " + timeoutTask.cancel(false));
                timeoutTask = null;
                timeoutExecutor.purge();
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        Logger.logVerbose("BtDiscovery::onReceive action = \"" + action + "\"");

        // When discovery finds a device
        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            // A found device shows that discovery is running, so the start timeout is no longer
            // needed.
            cancelTimeout();
            // Get the BluetoothDevice object from the Intent
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // A missing RSSI extra is reported as 0.
            int rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, (short)0 );
            handleDeviceFound(device, rssi);
        }
        else if(BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
            // discovery finished, finish
            discoveryMonitor.onClassicDiscoveryStop();
            // The system's finished broadcast is the normal end of a session.
            finishDiscovery();
        }
        else if(BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
            Logger.logVerbose("BtDiscovery: actually started");
            // Discovery really started, so the timeout that guards a silent failure to start is
            // dropped.
            cancelTimeout();
        }
    }

    /**
     * Returns false if coarse location is not granted or there is no adapter. A true result only
     * means the sequence began; devices and completion arrive through the native callbacks.
     */
    public boolean start(long nativeDiscoveryPtr, boolean hardReset) {
        Logger.logVerbose("BtDiscovery start");
        if(ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Logger.logVerbose("BtDiscovery error: ACCESS_COARSE_LOCATION not granted");
            return false;
        }

        // Paired with removeBlocker in performStop and finishDiscovery.
        BtMan.addBlocker(this);

        registerListener();
        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        if(btAdapter == null)
            return false;

        this.nativeDiscoveryPtr = nativeDiscoveryPtr;

        // An existing receiver is reused, and it keeps the hardReset value from the call that
        // created it.
        if(btManReceiver==null) {
            btManReceiver = new BtManReceiver(hardReset);
        }

        IntentFilter filter = new IntentFilter(IntentActions.ACTION_BLUETOOTH_TURN_ON);
        filter.addAction(IntentActions.ACTION_BLUETOOTH_OPERATION_ERROR);
        filter.addAction(IntentActions.ACTION_BLUETOOTH_OPERATION_TIMEOUT);
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this.context);
        // Registered before TurnBluetooth is called, so a turn-on broadcast sent during that call
        // can still be received.
        localBroadcastManager.registerReceiver(btManReceiver, filter);

        // Discovery does not start here; it starts when BtManReceiver gets the turn-on broadcast.
        BtMan.TurnBluetooth(true, false);
        return true;
    }

    /**
     * Order matters: the timeout is cancelled first so it cannot reset Bluetooth during shutdown,
     * then the scan is stopped and the receivers are dropped, then native code is notified.
     */
    public void stop() {
        Logger.logVerbose("BtDiscovery stop");
        cancelTimeout();
        performStop();
        finishDiscovery();
    }

    /**
     * Unregistering from the context throws IllegalArgumentException when the receiver is not
     * registered, which is expected after finishDiscovery, so that exception is ignored silently.
     */
    private void performStop() {
        Logger.logVerbose("BtDiscovery PerformStop()");
        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        if (btAdapter != null && btAdapter.isDiscovering()) {
            btAdapter.cancelDiscovery();
        }

        try {
            if(this.context != null)
                this.context.unregisterReceiver(this);
        }
        catch (IllegalArgumentException e) { }
        catch (Exception e) {
            Logger.logVerbose("BT unregistering receiver exception: " + e.toString());
        }

        BtMan.removeBlocker(this);

        // Unregister the BtMan broadcast receiver
        synchronized (BtManReceiver.class) {
            if(btManReceiver != null) {
                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this.context);
                localBroadcastManager.unregisterReceiver(btManReceiver);
                btManReceiver = null;
            }
        }
    }

    public static BtDiscovery create(Context context) {
        BtDiscovery instance = new BtDiscovery(context);
        // Return the new instance
        return instance;
    }

    public BtDiscovery(Context context) {
        this.context = context;
    }

    /**
     * Must run before discovery starts, or the started, found and finished broadcasts would be
     * missed.
     */
    public void registerListener() {
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        this.context.registerReceiver(this, filter);
    }

    /**
     * Can be reached from stop, from errors, from the timeout and from the system's finished
     * broadcast. Only the first call with a nonzero pointer notifies native code; later calls just
     * log and repeat the unregistering.
     */
    private void finishDiscovery() {
        Logger.logVerbose("BtDiscovery finished");
        cancelTimeout();

        try {
            if(this.context != null)
                this.context.unregisterReceiver(this);
        }
        catch (Exception e) {
            Logger.logVerbose("BtDiscovery unregistering receiver exception: " + e.toString());
        }

        if(this.nativeDiscoveryPtr != 0) {
            onDiscoveryFinished(this.nativeDiscoveryPtr);
        }
        // Cleared after the callback, so a second call does not notify native code again.
        this.nativeDiscoveryPtr = 0;

        BtMan.removeBlocker(this);
    }
}
