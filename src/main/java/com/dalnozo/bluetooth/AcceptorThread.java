/*
 * Runs a Bluetooth accept loop on its own thread: openServerSocket stores the socket from the
 * subclass's createServerSocket, then run blocks in accept and hands each connection's socket,
 * device name and address to BtServer.OnConnection. The volatile serverSocket field is shared
 * between the accepting thread and whoever calls terminate. Clearing it ends the loop, and closing
 * the old socket unblocks a pending accept. openServerSocket must run before start, since run
 * returns at once while the field is null.
 */
package com.dalnozo.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;

import com.dalnozo.logger.Logger;

import java.io.IOException;
import java.lang.reflect.Field;

abstract class AcceptorThread extends Thread
{
    /**
     * Null means the socket was never opened or has been terminated; volatile so the accept loop
     * sees a write that terminate makes from another thread.
     */
    protected volatile BluetoothServerSocket serverSocket = null;
    private BtServer server = null;

    public AcceptorThread(BtServer server)
    {
        super("AcceptorThread");

        this.server = server;
        Logger.logVerbose("Acceptor()");
    }

    /**
     * Both shown subclasses return null on failure, which leaves run nothing to accept.
     */
    abstract protected BluetoothServerSocket createServerSocket(BluetoothAdapter adapter);

    public void openServerSocket()
    {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // With no adapter the field stays null, so run returns without accepting.
        if(adapter == null)
            return;

        serverSocket = createServerSocket(adapter);
        Logger.logVerbose("created server socket " + serverSocket);
    }

    public void terminate()
    {
        Logger.logVerbose("Acceptor.terminate() on " + getName());
        if(serverSocket != null)
        {
            BluetoothServerSocket oldSocket = serverSocket;
            // Cleared before close so the loop condition fails once the blocked accept throws.
            serverSocket = null;
            try
            {
                oldSocket.close();
            }
            catch (Exception e)
            {
            }
        }

        // Reached whether or not a socket was open, so the server is notified on every call.
        server.notifyTerminate(this);
    }

    // Accepts incoming connections on the server socket until the socket is closed.
    public void run()
    {
		Logger.logVerbose("AcceptThread.run on " + getName());
		while(serverSocket != null)
		{
			BluetoothSocket socket = null;
			try
			{
                Logger.logVerbose("before accept on " + getName());
				// this call is blocking, so deblocking happens after unable to accept
				// and close socket called
				if(serverSocket != null)
				{
					socket = serverSocket.accept();
				}
                Logger.logVerbose("after accept on " + getName());
			}
			catch (IOException e)
			{
				Logger.logVerbose("[E]AcceptThread.run(): exception on " + getName() + ": " + e.getMessage());
				// Only these two messages end the thread; any other IOException leaves socket null
				// and the loop retries accept.
				if(e.getMessage().startsWith("[JSR82] accept: Connection is not created") || e.getMessage().contains("socket might closed") )
				{
					BtServer.OnConnectionError();
					terminate();
				}
			}
			if(socket == null)
			{
				Logger.logVerbose("[E]AcceptThread.run(): socket == null on " + getName());
				continue;
			}

            BluetoothDevice device = socket.getRemoteDevice();
            if(device != null)
            {
                Logger.logVerbose("got device: name = \"" + device.getName() + "\", address = " + device.getAddress() );
            }
            else
                Logger.logVerbose("[E]device is null");

            // report the port the connection was accepted on
            BtMan.pushPort(getPort());
            // True means the callee keeps the socket, so it is not closed here; a null device or a
            // false result falls through to the close below.
            if(device != null && BtServer.OnConnection(socket, device.getName(), device.getAddress()))
                continue;
			try {
				// reached when there is no device or OnConnection fails
				socket.close();
			} catch (Exception e) {
			}
		}
		Logger.logVerbose("[E]AcceptThread.run: exiting due to m_serverSocket == null on " + getName());
	}

    /**
     * Reads the RFCOMM channel from the platform's private fields mSocket and mPort by reflection;
     * a null socket or any reflection failure yields -1.
     */
    int getPort()
    {
        int port = -1;
        try {
            if (null != serverSocket) {
                Class<?> bluetoothServerSocketClass = serverSocket.getClass();
                Field socketField = bluetoothServerSocketClass.getDeclaredField("mSocket");
                socketField.setAccessible(true);
                Object bluetoothSocket = socketField.get(serverSocket);
                Class<?> bluetoothSocketClass = bluetoothSocket.getClass();
                Field portField = bluetoothSocketClass.getDeclaredField("mPort");
                portField.setAccessible(true);
                port = portField.getInt(bluetoothSocket);
            }
        } catch (Exception e) {
            // ignore
        }

        return port;
     }
}
