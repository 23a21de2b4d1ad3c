/*
 * Keeps one RFCOMM link to a remote device for native code, which is identified by a listener
 * handle. connect, pair and unregister each register a one-shot local broadcast receiver and then
 * ask BtMan to turn Bluetooth on. On a turn-on broadcast the receiver starts a ConnectorThread, or
 * unpairs; on an error or timeout broadcast it reports the failure. ConnectorThread bonds with the
 * device, opens a socket when connecting, and then forwards incoming bytes through onRead until
 * the socket fails or disconnect clears the streams. attach adopts a socket that is already
 * connected and goes straight to that read loop. The lock guards the socket and stream fields,
 * while the volatile flags carry cancel and disconnect state between threads.
 */
package com.dalnozo.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.ParcelUuid;
import android.os.SystemClock;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalnozo.logger.IntentActions;
import com.dalnozo.logger.Logger;
import com.dalnozo.logger.Utils;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class BtRCTransport {

    /**
     * Tried first by connectAny, insecure and then secure, on every connection attempt.
     */
    final static UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * Tried only when device.getUuids() lists it (see hasUuid), and only after both SPP attempts
     * have failed.
     */
    final static UUID FALLBACK_UUID = UUID.fromString("00000000-deca-fade-deca-deafdecacaff");

    /**
     * Upper bound on how long unpair waits for BOND_NONE; with a 50 ms poll that is about 300
     * checks.
     */
    static final int UNPAIR_TIMEOUT_MS = 15000;
    /**
     * Upper bound on how long doPair waits for BOND_BONDED; with a 50 ms poll that is about 800
     * checks.
     */
    static final int BOND_TIMEOUT_MS = 40000;

    /**
     * attach, doConnect and clearStreams write these under lock, while the read loop and write
     * read them without it, so they are volatile.
     */
    private volatile BluetoothSocket socket = null;
    private volatile InputStream inputStream = null;
    private volatile OutputStream outputStream = null;
    /**
     * True while disconnect runs: a nested disconnect returns at once, doConnect refuses to start,
     * and the read loop treats a read exception as expected.
     */
    private volatile boolean disconnecting = false;
    /**
     * Native handle passed to the JNI callbacks; notifyConnected, notifyPairResult,
     * notifyDisconnected and notifyRead skip the callback while it is 0.
     */
    private volatile long listener = 0;
    /**
     * Set by stopPairing and cleared by connect, pair, attach and the end of each ConnectorThread
     * attempt; the bond loops and doConnect check it.
     */
    private volatile boolean cancelled = false;
    private volatile Context context = null;
    /**
     * Target of the latest connect, pair or unregister; receivers read it when they act, so a
     * later call replaces the target of a pending one.
     */
    private volatile String address = null;

    // Broadcast receiver used during connection, while waiting for bluetooth to be turned on.
    private ConnectionReceiver connectReceiver = null;
    /**
     * Created by unregister and set back to null by UnpairReceiver once it has handled one of its
     * three actions.
     */
    private UnpairReceiver unpairReceiver = null;

    /**
     * Serializes attach, doConnect and the cleanup half of disconnect; doConnect holds it for the
     * whole blocking connect.
     */
    private final Object lock = new Object();


    /**
     * Private; instances come from create.
     */
    private BtRCTransport(Context ctx) {
        context = ctx;
    }

    private void notifyConnected() {
        if (listener != 0)
            onConnected(listener);
    }

    /**
     * Sends the result's ordinal to native code and releases the BtMan blocker that pair took.
     */
    private void notifyPairResult(Utils.BluetoothResult result) {
        if (listener != 0)
            onPairResult(listener, result.ordinal());

        BtMan.removeBlocker(this);
    }

    /**
     * When doNotify is false the callback is skipped, but the blocker is still released.
     */
    private void notifyDisconnected(boolean doNotify, Utils.BluetoothResult result) {
        if (listener != 0 && doNotify)
            onDisconnected(listener, result.ordinal(), "");

        BtMan.removeBlocker(BtRCTransport.this);
    }

    private void notifyRead(byte[] data, int len) {
        if (listener != 0)
            onRead(listener, data, len);
    }

    /**
     * Only drops the references; disconnect has already closed the socket by this point.
     */
    private void clearStreams(){
        synchronized (lock) {
            socket = null;
            inputStream = null;
            outputStream = null;
        }
    }

    /**
     * Ends every unregister flow, whether the unpair ran or Bluetooth failed to turn on.
     */
    private void notifyUnpaired() {
        onUnpair(listener);

        BtMan.removeBlocker(this);
    }

    public static BtRCTransport create(Context ctx) {
        return new BtRCTransport(ctx);
    }

    /**
     * The thread started here has a null address, so it skips bonding and goes straight to
     * notifyConnected and the read loop. With a null socket, or streams that fail, that loop ends
     * at once and the thread calls disconnect(false).
     */
    public void attach(BluetoothSocket sock) {
        synchronized (lock) {

            BluetoothDevice device = null;
            if (sock!=null) {
                device = sock.getRemoteDevice();
            }
            Logger.logVerbose("BT attach, address = "+(device !=null?device.getAddress():"NULL"));
            socket = sock;
            cancelled = false;
            if (socket != null) {
                try {
                    inputStream = socket.getInputStream();
                    outputStream = socket.getOutputStream();
                } catch (Exception e) {
                    Logger.logVerbose("[E]BT no streams");
                }
            }
            // Released through notifyDisconnected when this link is disconnected.
            BtMan.addBlocker(this);
            new ConnectorThread(null,false).start();
        }
    }

    /**
     * Asynchronous: returns once Bluetooth has been requested, and the outcome arrives later
     * through onConnected or onDisconnected.
     */
    public void connect(String address) {
        Logger.logVerbose("BT connect, address = "+address);
        cancelled = false;
        this.address = address;
        BtMan.addBlocker(this);

        // An existing receiver is reused as it is, including the pairing mode it was created with.
        if (connectReceiver==null)
            connectReceiver = new ConnectionReceiver(false);

        IntentFilter filter = new IntentFilter(IntentActions.ACTION_BLUETOOTH_TURN_ON);
        filter.addAction(IntentActions.ACTION_BLUETOOTH_OPERATION_ERROR);
        filter.addAction(IntentActions.ACTION_BLUETOOTH_OPERATION_TIMEOUT);
        // Registered before TurnBluetooth so that a broadcast sent while Bluetooth turns on is not
        // missed.
        LocalBroadcastManager.getInstance(context).registerReceiver(connectReceiver, filter);
        BtMan.TurnBluetooth(true, false);
    }

    /**
     * A call made while another disconnect is in progress returns at once and sends no callback.
     */
    public void disconnect(boolean doNotify) {
        if (disconnecting)
            return;
        disconnecting = true;
        Logger.logVerbose("BT disconnect begin");
        // Close socket before locking
        try {
            // Closing the socket outside lock makes a blocked read() or connect() throw, so
            // disconnect can take the lock instead of waiting for doConnect to finish.
            if (socket != null) {
                Logger.logVerbose("BT before closing socket");
                socket.close();
                Logger.logVerbose("BT after closing socket");
            }
        } catch (Exception e) {
            Logger.logVerbose("BT cleanup socket exception: "+e.toString());
        }
        synchronized (lock) {
            // Lock order here is lock, then ConnectionReceiver.class; the receiver and pair take
            // only the class monitor.
            synchronized (ConnectionReceiver.class) {
                if (connectReceiver != null) {
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(connectReceiver);
                    connectReceiver = null;
                }
            }
            clearStreams();
            Logger.logVerbose("BT disconnect end");
            // Always reports OK, whatever caused the disconnect.
            notifyDisconnected(doNotify, Utils.BluetoothResult.OK);
            // Cleared only after the notification, so a read exception raised during cleanup takes
            // the clearStreams path and does not call disconnect again.
            disconnecting = false;
        }
    }

    /**
     * Pair mode: the ConnectorThread removes any existing bond, bonds again and opens no socket;
     * the outcome arrives through onPairResult.
     */
    public void pair(String address){
        Logger.logVerbose("BT pair, address = "+address);
        cancelled = false;
        this.address = address;
        IntentFilter filter = new IntentFilter(IntentActions.ACTION_BLUETOOTH_TURN_ON);
        filter.addAction(IntentActions.ACTION_BLUETOOTH_OPERATION_ERROR);
        filter.addAction(IntentActions.ACTION_BLUETOOTH_OPERATION_TIMEOUT);

        BtMan.addBlocker(this);
        // Uses the same monitor as the receiver's self-unregistration, so registering and clearing
        // connectReceiver cannot interleave.
        synchronized (ConnectionReceiver.class) {
            if (connectReceiver == null)
                connectReceiver = new ConnectionReceiver(true);
            LocalBroadcastManager.getInstance(context).registerReceiver(connectReceiver, filter);
            BtMan.TurnBluetooth(true, false);
        }
    }

    public void setListener(long id){
        listener = id;
    }

    /**
     * Only sets the flag: the bond loops see it within 50 ms and doConnect refuses new attempts,
     * but a socket connect already in progress is not interrupted.
     */
    public void stopPairing(){
        Logger.logVerbose("BT stop pairing");
        cancelled = true;
    }

    /**
     * Unpairs address through BtMan once Bluetooth is on; onUnpair is called on turn-on, error or
     * timeout alike.
     */
    public void unregister(String address){
        Logger.logVerbose("BtRCtransport::unregister()");

        this.address = address;
        IntentFilter filter = new IntentFilter(IntentActions.ACTION_BLUETOOTH_TURN_ON);
        filter.addAction(IntentActions.ACTION_BLUETOOTH_OPERATION_ERROR);
        filter.addAction(IntentActions.ACTION_BLUETOOTH_OPERATION_TIMEOUT);

        synchronized(UnpairReceiver.class) {
            if (unpairReceiver == null)
                unpairReceiver = new UnpairReceiver();
            LocalBroadcastManager.getInstance(context).registerReceiver(unpairReceiver, filter);

            BtMan.TurnBluetooth(true, false);
        }
    }

    /**
     * A null buffer or a missing stream is ignored, and write errors are only logged; after each
     * write the calling thread sleeps 100 ms.
     */
    public void write(byte[] buf) {
        if (buf == null)
            return;
        try {
            if (outputStream != null) {
                outputStream.write(buf);
                SystemClock.sleep(100);
            }
        } catch (Exception e) {
            Logger.logVerbose("[E]BT write exception: "+e.toString());
        }
    }

    // JNI
    private static native void onConnected(long listenerId);

    /**
     * In this class the deviceAddress argument is always an empty string.
     */
    private static native void onDisconnected(long listenerId, int reason, String deviceAddress);
    private static native void onPairResult(long listenerId, int result);

    private static native void onUnpair(long listenerId);

    private static native void onRead(long listenerId, byte[] data, int len);

    /**
     * With an address it bonds, and in connect mode also opens a socket; with a null address it
     * runs only the read loop on the attached socket.
     */
    class ConnectorThread extends Thread {

        private final boolean secure;
        private final String address;

        public ConnectorThread(String address, boolean secure) {
            super("ConnectorThread_"+(address!=null?address:"Incoming"));
            this.address = address;
            this.secure = secure;
        }

        /**
         * Removes the bond through the removeBond method looked up by reflection, then polls every
         * 50 ms. It returns true only when the state reaches BOND_NONE before cancel or timeout;
         * if the reflective call throws, the wait still runs and usually ends by timeout.
         */
        private boolean unpair(BluetoothDevice device) {
            long stopTime;
            boolean result = false;

            if ((device!=null)&&(!cancelled)) {
                String message;
                Logger.logVerbose("BTRCTransport::unPair: invoking removeBond, address = "+device.getAddress());
                stopTime = System.currentTimeMillis()+UNPAIR_TIMEOUT_MS;
                try {
                    device.getClass().getMethod("removeBond").invoke(device);
                }catch (Exception e){
                    Logger.logVerbose("BTRCTransport::unPair: remove bond exception, address = "+device.getAddress()+": "+e.toString());
                }

                while(device.getBondState()!=BluetoothDevice.BOND_NONE){
                    if (cancelled)
                    {
                        message = "BTRCTransport::unPair: pairing cancelled, stop waiting for unPair";
                        Logger.logVerbose(message);
                        return result;
                    }
                    else if (System.currentTimeMillis()>stopTime)
                    {
                        message = "BTRCTransport::unPair: timeout";
                        Logger.logVerbose(message);
                        return result;
                    }

                    SystemClock.sleep(50);
                }
                result = true;
                Logger.logVerbose("BTRCTransport::unPair: ok");
            }
            return result;
        }

        /**
         * getUuids can return null when the device has no cached service records, which is treated
         * as not found.
         */
        private boolean hasUuid(BluetoothDevice device, UUID uuid){
            ParcelUuid[] serviceUuids = device.getUuids();
            if (serviceUuids==null)
                return false;
            for (ParcelUuid u: serviceUuids){
                if (u != null && uuid.equals(u.getUuid()))
                    return true;
            }
            return false;
        }

        /**
         * With pair true, any bond state other than BOND_NONE (BONDING included) is removed first
         * to force a fresh bond. With pair false an existing bond is kept, and the wait loop exits
         * on its first check.
         */
        private boolean doPair(BluetoothDevice device, boolean pair) {
            long stopTime;
            boolean result = false;

            if((device!=null)&&(!cancelled)){
                String message;
                if ((pair)&&(device.getBondState() != BluetoothDevice.BOND_NONE)) {
                    Logger.logVerbose("BTRCTransport::doPair: going to unpair device, address = "+device.getAddress());
                    if (unpair(device)==false){
                        message = "[E]BTRCTransport::doPair: unpair failed, exiting, address = "+device.getAddress();
                        Logger.logVerbose(message);
                        return result;
                    }
                }
                Logger.logVerbose("BT before bond loop, address = "+device.getAddress());
                stopTime = System.currentTimeMillis()+BOND_TIMEOUT_MS;
                try {
                    // Called through reflection; an exception is only logged, and the loop below
                    // then decides the result.
                    device.getClass().getMethod("createBond").invoke(device);
                } catch (Exception e) {
                    Logger.logVerbose("[E]BT create bond exception, address = "+device.getAddress()+": "+e.toString());
                }
                while (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                    // On cancel the bond attempt is also aborted through cancelBondProcess before
                    // returning false.
                    if (cancelled) {
                        try {
                            device.getClass().getMethod("cancelBondProcess").invoke(device);
                        } catch (Exception e) {
                            Logger.logVerbose("BT cancel bond exception: "+e.toString());
                        }

                        message = "BT bond cancelled";
                        Logger.logVerbose(message);
                        return result;
                    } else if (System.currentTimeMillis() > stopTime) {
                        message = "BT bond timeout";
                        Logger.logVerbose(message);
                        return result;
                    }

                    SystemClock.sleep(50);
                }
                Logger.logVerbose("BT bond ok");
                result = true;
            }
            return result;
        }

        /**
         * Returns true only when the socket is connected and both streams are set. On failure it
         * closes the socket it opened, and all of this happens while holding lock.
         */
        private boolean doConnect(BluetoothDevice device, boolean secure, UUID uuid){
            synchronized (lock) {
                Logger.logVerbose("doConnect, secure: " + secure + ", uuid: " + uuid+", address = "+(device != null ? device.getAddress() : "NULL"));
                // Refuses once disconnect has begun, so no new socket is opened after cleanup
                // starts.
                if ((device == null) || cancelled || disconnecting)
                    return false;

                try {
                    socket = secure ? device.createRfcommSocketToServiceRecord(uuid) :
                            device.createInsecureRfcommSocketToServiceRecord(uuid);
                } catch (Exception e) {
                    Logger.logVerbose("BT create socket exception (secure = " + secure+", address = "+device.getAddress()+"): " +e.toString());
                }
                if (socket == null)
                    return false;

                try {
                    socket.connect();
                } catch (Exception e) {
                    Logger.logVerbose("BT connect exception, address = "+device.getAddress()+": " + e.toString());
                    try {
                        if (socket != null) {
                            socket.close();
                            socket = null;
                        }
                    } catch (Exception s) {
                        Logger.logVerbose("BT connect secondary exception on close attempt: "+ s.toString());
                    }
                    return false;
                }
                if (socket == null)
                    return false;

                try {
                    inputStream = socket.getInputStream();
                    outputStream = socket.getOutputStream();
                    return true;
                } catch (Exception e) {
                    Logger.logVerbose("BT no streams: " + e.toString());
                    try {
                        socket.close();
                    } catch (Exception s) {
                        Logger.logVerbose("BT no streams secondary exception on close attempt: "+ s.toString());
                    }
                }
                return false;
            }
        }

        /**
         * Order: insecure SPP, secure SPP, then insecure and secure fallback only if the device
         * advertises it. Short-circuiting stops at the first success; for example, if insecure SPP
         * fails and secure SPP succeeds, two attempts run and hasUuid is never called.
         */
        private boolean connectAny(BluetoothDevice device){
            return doConnect(device,false,SPP_UUID) ||
                    doConnect(device,true,SPP_UUID) ||
                    (hasUuid(device,FALLBACK_UUID) &&
                            (doConnect(device,false,FALLBACK_UUID) ||
                                    doConnect(device,true,FALLBACK_UUID)));
        }

        public void run(){
            boolean result = false;

            BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
            if (btAdapter == null) {
                Logger.logVerbose("[E]BT no adapter");
                disconnect(true);
                return;
            }
            // This is the thread's own address field, null for attach, which skips the adapter
            // lookup and bonding.
            if ((address != null) && !address.equals("")) {
                BluetoothDevice device = btAdapter.getRemoteDevice(address);
                if (!cancelled) {
                    // In pair mode the bond alone counts as success; in connect mode both the bond
                    // and a connected socket are needed.
                    if (doPair(device, secure) && (secure || connectAny(device))) {
                        result = true;
                    }
                    Logger.logVerbose("Connection attempt result, address = "+address+": "+ result);

                    // Waits 500 ms after a failed attempt before reporting it.
                    if (!result)
                        SystemClock.sleep(500);
                }
                // Clears a stopPairing that arrived during this attempt so it does not carry over
                // to the next one.
                cancelled = false;
                if (secure) {
                    // Pair mode ends here, without a socket or a read loop.
                    notifyPairResult(result ? Utils.BluetoothResult.OK : Utils.BluetoothResult.ERROR);
                    return;
                } else if (!result) {
                    disconnect(true);
                    return;
                }
            }

            notifyConnected();

            // onRead gets the same 128-byte array on every read; only the first len bytes are
            // valid, and the next read overwrites them.
            byte[] buf = new byte[128];
            while ((socket != null) && (inputStream != null)) {
                try {
                    int actual = inputStream.read(buf);
                    if (actual > 0) {
                        notifyRead(buf, actual);
                    }
                } catch (Exception e) {
                    // During disconnect the exception comes from the socket being closed, so only
                    // the references are dropped and disconnect sends the report itself.
                    if (!disconnecting) {
                        Logger.logVerbose("BT read exception, address = "+address+": "+e.toString());
                        disconnect(true);
                    } else {
                        clearStreams();
                    }
                    return;
                }
            }
            // Reached when the loop condition fails without an exception, for example after attach
            // with no socket or no streams.
            if (!disconnecting) {
                Logger.logVerbose("ConnectorThread ended, cleaning up");
                disconnect(false);
            }
        }
    }

    /**
     * One-shot receiver: after any of its three actions it unregisters itself. pairing selects the
     * ConnectorThread mode and which callback reports a failure.
     */
    private class ConnectionReceiver extends BroadcastReceiver {
        private boolean pairing = false;

        ConnectionReceiver(boolean pair){
            pairing = pair;
        }

        public void onReceive(Context c, Intent i) {
            // The received notification
            String action = i.getAction();
            boolean unreg = false;

            if (IntentActions.ACTION_BLUETOOTH_TURN_ON.equals(action)) {
                Logger.logVerbose("BtRCTransport::BtManBroadcastReceiver::OnReceive bluetooth started");
                unreg = true;
                if (BluetoothAdapter.getDefaultAdapter()!=null)
                    new ConnectorThread(address,pairing).start();
            } else if (IntentActions.ACTION_BLUETOOTH_OPERATION_ERROR.equals(action)) {
                Logger.logVerbose("BtRCTransport::BtManBroadcastReceiver::OnReceive bluetooth error");
                unreg = true;
                if (pairing==false) {
                    notifyDisconnected(true, Utils.BluetoothResult.BLUETOOTH_OPERATION_ERROR);
                }else{
                    notifyPairResult(Utils.BluetoothResult.BLUETOOTH_OPERATION_ERROR);
                }
            } else if (IntentActions.ACTION_BLUETOOTH_OPERATION_TIMEOUT.equals(action)) {
                unreg = true;
                Logger.logVerbose("BtRCTransport::BtManBroadcastReceiver::OnReceive bluetooth timeout");
                if (pairing==false) {
                    notifyDisconnected(true, Utils.BluetoothResult.BLUETOOTH_OPERATION_TIMEOUT);
                }else{
                    notifyPairResult(Utils.BluetoothResult.BLUETOOTH_OPERATION_TIMEOUT);
                }
            }
            // Shares the class monitor with pair and disconnect, so clearing connectReceiver here
            // cannot race with them.
            synchronized (ConnectionReceiver.class) {
                if (unreg && connectReceiver != null) {
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(connectReceiver);
                    connectReceiver = null;
                }
            }
        }
    }
    /**
     * Calls onUnpair for turn-on, error and timeout alike, but only the turn-on branch asks BtMan
     * to unpair the device.
     */
    private class UnpairReceiver extends BroadcastReceiver {

        public void onReceive(Context c, Intent i) {
            // The received notification
            String action = i.getAction();
            boolean unreg = false;

            if (IntentActions.ACTION_BLUETOOTH_TURN_ON.equals(action)) {
                unreg = true;
                Logger.logVerbose("BtRCTransport::BtManUnpairBroadcastReceiver::OnReceive bluetooth started");
                BtMan.unpairDevice(address);
                notifyUnpaired();
            } else if (IntentActions.ACTION_BLUETOOTH_OPERATION_ERROR.equals(action)) {
                unreg = true;
                Logger.logVerbose("BtRCTransport::BtManBroadcastReceiver::OnReceive bluetooth error");
                notifyUnpaired();
            } else if (IntentActions.ACTION_BLUETOOTH_OPERATION_TIMEOUT.equals(action)) {
                unreg = true;
                Logger.logVerbose("BtRCTransport::BtManBroadcastReceiver::OnReceive bluetooth timeout");
                notifyUnpaired();
            }
            synchronized (UnpairReceiver.class) {
                if (unreg && unpairReceiver != null) {
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(unpairReceiver);
                    unpairReceiver = null;
                }
            }
        }
    }

}
