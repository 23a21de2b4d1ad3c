/*
 * Supplies AcceptorThread with an insecure RFCOMM listening socket on a fixed channel number, by
 * calling the adapter method listenUsingInsecureRfcommOn(int) through reflection.
 */
package com.dalnozo.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;

import com.dalnozo.logger.Logger;

import java.lang.reflect.Method;

class PortAcceptor extends AcceptorThread
{
    private final int port;
    PortAcceptor(BtServer server, int port)
    {
        super(server);

        this.port = port;
        this.setName("PortAcceptorThread_" + Integer.toString(port));
    }

    protected BluetoothServerSocket createServerSocket(BluetoothAdapter adapter)
    {
        try {
            Logger.logVerbose("PortAcceptor::initSocket(): calling listenUsingInsecureRfcommOn via reflection");
            // getDeclaredMethod searches only the adapter's runtime class, so a missing method
            // throws into the catch below and the result is null.
            Method method = adapter.getClass().getDeclaredMethod("listenUsingInsecureRfcommOn", new Class[] { int.class });
            return (BluetoothServerSocket)method.invoke(adapter, port);
        } catch (Exception e) {
            Logger.logVerbose("[E]Failed to create socket at port " + Integer.toString(port) + ", exception: " +  e.getMessage());
        }

        return null;
    }
}
