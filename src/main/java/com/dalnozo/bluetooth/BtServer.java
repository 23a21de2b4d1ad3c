/*
 * Singleton that accepts incoming Bluetooth connections once BtMan reports that Bluetooth is on.
 * create registers BtManReceiver for local broadcasts and requests Bluetooth on. The first turn-on
 * broadcast runs initialize on a single-thread executor, which starts a NamedAcceptor plus one
 * PortAcceptor per configured port, and registers the server with the context for scan-mode
 * changes. Error and timeout broadcasts request Bluetooth again. OnConnection hands accepted
 * sockets to native code, notifyTerminate drops finished acceptors, and terminate tears everything
 * down and clears the singleton.
 */
package com.dalnozo.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalnozo.logger.IntentActions;
import com.dalnozo.logger.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BtServer extends BroadcastReceiver {

    /**
     * Set only by create and cleared by terminate; the static entry points do nothing while it is
     * null.
     */
    private static BtServer instance = null;

    /**
     * Service name given to the NamedAcceptor; that acceptor's port is left out of the per-port
     * acceptors.
     */
    private final static String SERVICE_NAME = "PWAccessP";
    private NamedAcceptor listener;
    /**
     * Accessed under synchronized (clients); stopServer replaces the list with a fresh one.
     */
    private ArrayList<AcceptorThread> clients = new ArrayList<>();
    /**
     * Last value requested through setDiscoverable, applied again on each scan-mode change.
     */
    private boolean discoverable = false;
    /**
     * Tracks the context registration for scan-mode changes, so this receiver is registered once
     * and unregistered only when registered.
     */
    private boolean receiverRegistered = false;
    /**
     * Single thread, so initialize calls submitted by BtManReceiver run one at a time and off the
     * broadcast thread.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    //Broadcast receiver used to be notified when BtMan is ready
    private BtManReceiver startReceiver = null;
    private BtServerErrorMonitor errorMonitor = null;
    private final Context context;
    /**
     * Seconds passed as the discoverable duration in the system request.
     */
    private final int DISCOVERABLE_DURATION = 300;

    private BtServer(Context ctx) {
        Logger.logVerbose("BtServer::BtServer()");
        context = ctx;

        startReceiver = new BtManReceiver(this);
        errorMonitor = new BtServerErrorMonitor(ctx);

        if (context != null) {
            Logger.logVerbose("BtServer:register BtMan receiver");
            IntentFilter filter = new IntentFilter(IntentActions.ACTION_BLUETOOTH_TURN_ON);
            filter.addAction(IntentActions.ACTION_BLUETOOTH_OPERATION_TIMEOUT);
            filter.addAction(IntentActions.ACTION_BLUETOOTH_OPERATION_ERROR);
            filter.addAction(IntentActions.ACTION_BLUETOOTH_TURN_OFF);

            // Registered before TurnBluetooth so the resulting broadcast is not missed.
            LocalBroadcastManager.getInstance(context).registerReceiver(startReceiver, filter);
            BtMan.TurnBluetooth(true, false);
        }
    }

    /**
     * Removes address from the error monitor's known devices before forwarding; returns the native
     * result.
     */
    public static boolean OnConnection(BluetoothSocket socket, String portName, String address) {
        Logger.logVerbose("BtServer::OnConnection()");
        if (instance != null && instance.errorMonitor != null)
            instance.errorMonitor.removeKnownDevice(address);
        return BtServer.onIncomingConnection(socket, portName, address);
    }

    public static void OnConnectionError() {
        Logger.logVerbose("BtServer::OnConnectionError()");
        BtServer.onIncomingConnectionError();
    }

    static native boolean onIncomingConnection(BluetoothSocket socket, String portName, String address);

    static native void onIncomingConnectionError();

    /**
     * The client list is swapped for a new empty list before the old threads are terminated. That
     * way a notifyTerminate callback made during termination cannot modify the list being
     * iterated.
     */
    private void stopServer(){
        Logger.logVerbose("BtServer.stop");
        if (listener != null) {
            listener.terminate();
            listener = null;
        }
        synchronized (clients) {
            ArrayList<AcceptorThread> clientCopy = clients;
            clients = new ArrayList<>();
            for (AcceptorThread c : clientCopy)
                c.terminate();
            clientCopy.clear();

            if (context != null && receiverRegistered) {
                Logger.logVerbose("BtServer:unregister receiver");
                receiverRegistered = false;
                // This is the context registration for scan-mode changes made in BtManReceiver,
                // not the local broadcast registration.
                context.unregisterReceiver(this);
            }
        }
    }

    /**
     * Stores opt even when there is no adapter. Only enabling acts, and only when the mode is not
     * already connectable-discoverable; disabling just records false. NEW_TASK is required to
     * start an activity from a non-activity context.
     */
    private void setDiscoverableInternal(boolean opt) {
        discoverable = opt;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null)
            return;
        Logger.logVerbose("BT scan mode is " + adapter.getScanMode() + ", setDiscoverable(" + opt + ")");
        if (context != null) {
            if (opt && adapter.getScanMode() != BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
                Logger.logVerbose("BT making discoverable");
                Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
                discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, DISCOVERABLE_DURATION);
                discoverableIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.getApplicationContext().startActivity(discoverableIntent);
            }
        }
    }

    /**
     * Idempotent: a later call is ignored even if it passes a different context.
     */
    public static void create(Context ctx) {
        Logger.logVerbose("BtServer.create");
        if (instance == null) {
            instance = new BtServer(ctx);
            BtMan.addBlocker(instance);
        }
    }

    public static BtServer getInstance() {
        return instance;
    }

    public static void setDiscoverable(boolean opt) {
        if (instance != null)
            instance.setDiscoverableInternal(opt);
    }

    /**
     * Releases the blocker, drops the start receiver, stops all acceptors and unregisters the
     * error monitor, then clears the singleton even if it was already null.
     */
    public static void terminate() {
        Logger.logVerbose("BtServer.terminate");
        if (instance != null) {
            BtMan.removeBlocker(instance);
            if (instance.context != null)
                LocalBroadcastManager.getInstance(instance.context).unregisterReceiver(instance.startReceiver);
            instance.stopServer();
            instance.errorMonitor.unregister();
        }

        instance = null;
    }

    /**
     * Takes the server monitor and then the clients list; a notifier that is already gone is
     * ignored.
     */
    synchronized void notifyTerminate(AcceptorThread notifier) {
        Logger.logVerbose("BtServer::notifyTerminate()");
        if (listener == notifier)
            listener = null;
        synchronized (clients) {
            if (clients.contains(notifier)) {
                clients.remove(notifier);
            }
        }
    }

    /**
     * Reuses an existing listener but adds new PortAcceptors on every call. For example, with
     * named port 3 and config ports [3, NO_PORT, 5], only one PortAcceptor is started, on port 5.
     */
    public void initialize() {
        Logger.logVerbose("BtServer::initialize()");
        if (listener == null) {
            listener = new NamedAcceptor(this, SERVICE_NAME);
            listener.openServerSocket();
            listener.start();
        }

        int namedPort = listener.getPort();
        int[] ports = BtMan.getPorts();
        Logger.logVerbose(String.format("named port = %d, config ports = %s",namedPort, Arrays.toString(ports)));

        synchronized (clients) {
            for (int port : ports) {
                if ((port != BtMan.NO_PORT) && (port != namedPort)) {
                    AcceptorThread client;
                    client = new PortAcceptor(this, port);
                    client.openServerSocket();
                    client.start();
                    clients.add(client);

                }
            }
        }
    }

    @Override
    public void onReceive(Context c, Intent i) {
        String action = i.getAction();
        if (BluetoothAdapter.ACTION_SCAN_MODE_CHANGED.equals(action)) {
            setDiscoverable(discoverable);
        }
    }

    private class BtManReceiver extends BroadcastReceiver {
        private BtServer server = null;

        BtManReceiver(BtServer rcServer) {
            server = rcServer;
        }

        /**
         * ACTION_BLUETOOTH_TURN_OFF matches the filter, but no branch handles it, so it is
         * ignored.
         */
        public void onReceive(Context c, Intent i) {
            boolean error = false;
            // The received notification
            String action = i.getAction();
            if (action.equals(IntentActions.ACTION_BLUETOOTH_TURN_ON)) {
                Logger.logVerbose("BtRCServer::BtManBroadcastReceiver::OnReceive bluetooth started");
                // Deferred to the executor so initialize, which opens server sockets, does not run
                // on the broadcast's thread.
                executor.submit(new Runnable() {
                                    @Override
                                    public void run() {
                                        Logger.logVerbose("BtRCServer::BtManBroadcastReceiver::OnReceive initialize server");
                                        initialize();
                                        if ((context != null) && !receiverRegistered) {
                                            Logger.logVerbose("BtRCServer::register receiver");
                                            receiverRegistered = true;
                                            context.registerReceiver(server, new IntentFilter("android.bluetooth.adapter.action.SCAN_MODE_CHANGED"));
                                        }
                                    }
                                }
                );

                // Unregistered after the first turn-on, so later turn-on broadcasts do not run
                // initialize again.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(startReceiver);
                return;
            } else if (action.equals(IntentActions.ACTION_BLUETOOTH_OPERATION_ERROR)) {
                error = true;
                Logger.logVerbose("BtRCServer::BtManBroadcastReceiver::OnReceive bluetooth error");
            } else if (action.equals(IntentActions.ACTION_BLUETOOTH_OPERATION_TIMEOUT)) {
                error = true;
                Logger.logVerbose("BtRCServer::BtManBroadcastReceiver::OnReceive bluetooth timeout");
            }

            // On error or timeout the receiver stays registered and requests Bluetooth on again,
            // retrying until a turn-on arrives.
            if (error) {
                BtMan.TurnBluetooth(true, false);
            }
        }
    }
}
