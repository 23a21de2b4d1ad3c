/*
 * Supplies AcceptorThread with an insecure RFCOMM listening socket, published through a service
 * discovery record under the given name and BtRCTransport.SPP_UUID.
 */
package com.dalnozo.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;

import com.dalnozo.logger.Logger;

import java.io.IOException;

class NamedAcceptor extends AcceptorThread
{
    private final String name;
    NamedAcceptor(BtServer server, String name)
    {
        super(server);

        this.name = name;
        // The name suffix tells acceptor threads apart in the log lines that AcceptorThread prints
        // with getName.
        this.setName("NamedAcceptorThread_" + name);
    }

    protected BluetoothServerSocket createServerSocket(BluetoothAdapter adapter)
    {
        Logger.logVerbose("NamedAcceptor::initSocket()");
        BluetoothServerSocket socket = null;
        try {
            Logger.logVerbose("NamedAcceptor::initSocket(): trying to create server socket " + name);
            socket = adapter.listenUsingInsecureRfcommWithServiceRecord(name, BtRCTransport.SPP_UUID);
            if(socket != null)
            {
                Logger.logVerbose("NamedAcceptor::initSocket(): server socket create succeeded: " + socket);
            }
            else
            {
                Logger.logVerbose("[E]NamedAcceptor::initSocket(): server socket create failed (returned null)");
            }
        } catch (IOException e) {
            Logger.logVerbose("[E]NamedAcceptor::initSocket() failed, exception " + e.getMessage());
        }
        // Null on an IOException or a null result from the adapter; openServerSocket stores it as
        // it is.
        return socket;
    }
}
