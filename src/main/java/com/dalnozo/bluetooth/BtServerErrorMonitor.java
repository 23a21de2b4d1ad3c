/*
 * Counts connections that reach the Bluetooth link layer but drop without being handled, and
 * restarts the server through BtMan.restartServer once FAIL_LIMIT of them add up. The constructor
 * registers for ACL connect and disconnect broadcasts. On connect, the native IsKnownIncoming
 * decides whether the address is tracked, and on disconnect a still-tracked address counts as one
 * failure. removeKnownDevice stops tracking an address, and unregister drops the receiver
 * registration.
 */
package com.dalnozo.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dalnozo.logger.Logger;

import java.util.HashMap;

public class BtServerErrorMonitor extends BroadcastReceiver {
    private Context context = null;
    private static final int FAIL_LIMIT = 5;
    private int failCount = 0;
    /**
     * Only the keys matter; every stored value is true.
     */
    private HashMap<String, Boolean> knownDevices = new HashMap<String, Boolean>();

    BtServerErrorMonitor(Context context) {
        Logger.logVerbose("BtServerErrorMonitor::BtServerErrorMonitor()");
        this.context = context;

        // register a receiver for ACL connect/disconnect events
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        context.getApplicationContext().registerReceiver(this, filter);
    }

    // increase the number of failed connection attempts
    // if it reaches FAIL_LIMIT, restart the server
    private void countFailure() {
        failCount++;
        Logger.logVerbose("BtServerErrorMonitor::IncreaseAndCheckFailsNumber(" + failCount + ")");
        // For example, the fifth counted disconnect triggers reset, which zeroes the count and
        // forgets all tracked addresses.
        if(failCount >= FAIL_LIMIT)
            reset();
    }

    // reset the monitor and, in particular, restart the server
    private void reset() {
        Logger.logVerbose("BtServerErrorMonitor::resetMonitor()");
        knownDevices.clear();
        failCount = 0;
        BtMan.restartServer();
    }

    /**
     * Nulling context turns a second call into a no-op instead of a second unregister.
     */
    public void unregister() {
        if(context != null)
            context.getApplicationContext().unregisterReceiver(this);
        context = null;
    }

    /**
     * Forgetting an address means its later disconnect is not counted as a failure.
     */
    void removeKnownDevice(String address) {
        Logger.logVerbose("BtServerErrorMonitor::OnIncomingConnection");
        knownDevices.remove(address);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if(action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
            Logger.logVerbose("BtServerErrorMonitor::onReceive::ACTION_ACL_CONNECTED");
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

            boolean isKnownIncoming = IsKnownIncoming(device.getAddress());
            Logger.logVerbose("Device is known incoming ? " + isKnownIncoming);
            if(isKnownIncoming) {
                knownDevices.put(device.getAddress(), true);
            }
        } else if(action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
            Logger.logVerbose("BtServerErrorMonitor::onReceive::ACTION_ACL_DISCONNECTED");
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // Addresses never tracked, or already removed through removeKnownDevice, do not count.
            if(knownDevices.containsKey(device.getAddress())) {
                countFailure();
                knownDevices.remove(device.getAddress());
            }
        }
    }

    // check whether a device is an incoming connection maybe waiting for our server socket accept()
    private native boolean IsKnownIncoming(String adress);
}
