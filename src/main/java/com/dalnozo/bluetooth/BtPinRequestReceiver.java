/*
 * Watches system Bluetooth broadcasts for pairing requests and link or bond changes, and answers
 * pairing requests automatically. register() creates one shared receiver and registers it once.
 * ChangeState() sets its enabled flag, so register() must run first. Link and bond events are only
 * logged. For a pairing request, when enabled, a PIN request gets its PIN from the native
 * onPinRequest and passes it to setPin by reflection. Consent and passkey-confirmation requests
 * are accepted by calling setPairingConfirmation(true) on a background thread after
 * CONFIRM_DELAY_MS.
 */
package com.dalnozo.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.ParcelUuid;

import com.dalnozo.logger.Logger;
import com.dalnozo.logger.Utils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class BtPinRequestReceiver extends BroadcastReceiver {

	/**
	 * Of these extra keys, only the pairing variant is read in this class.
	 */
	public static final String EXTRA_REASON = "android.bluetooth.device.extra.REASON";
	public static final String EXTRA_PAIRING_VARIANT = "android.bluetooth.device.extra.PAIRING_VARIANT";
	public static final String EXTRA_PAIRING_KEY = "android.bluetooth.device.extra.PAIRING_KEY";

	final static int PAIRING_VARIANT_CONSENT = 3;
	/**
	 * Delay in milliseconds before a confirmation is sent; it is passed to the executor with
	 * TimeUnit.MILLISECONDS.
	 */
	final static int CONFIRM_DELAY_MS = 1000;

	private static final String ACTION_PAIRING_REQUEST = "android.bluetooth.device.action.PAIRING_REQUEST";
	/**
	 * Created by the first register() call. ChangeState() writes to this instance.
	 */
	private static BtPinRequestReceiver receiver = null;
	/**
	 * The executor has a single thread, so several pending confirmations run one after another.
	 */
	private static ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
	/**
	 * Only affects pairing requests. Link and bond events are logged whether or not this is set.
	 */
	private boolean enabled = false;

	public static void ChangeState(boolean _enabled) {
		Logger.logVerbose("BtPinRequestReceiver::" + (_enabled ? "Enable()" : "Disable()"));
		receiver.enabled = _enabled;
	}

	/**
	 * The filter is built on every call, but registration happens only while receiver is null, so
	 * later calls have no effect.
	 */
	public static void register(Context appContext) {
		Logger.logVerbose("BtPinRequestReceiver::create");
		IntentFilter intent = new IntentFilter(ACTION_PAIRING_REQUEST);
		intent.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
		intent.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
		intent.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
		intent.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		if (receiver == null)
			appContext.getApplicationContext().registerReceiver(
					receiver = new BtPinRequestReceiver(), intent);
	}

	/**
	 * Implemented in native code. It returns the PIN to send, or null to leave the request
	 * unanswered.
	 */
	static native String onPinRequest(String name, String address);

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action == null) {
			Logger.logVerbose("BtPinRequestReceiver::onReceive(), action = NULL");
			return;
		}
		Logger.logVerbose("BtPinRequestReceiver::onReceive(), action = " + action);
		// The four link and bond branches below only log the device name and bond state, then fall
		// out of the method.
		if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
			BluetoothDevice dev = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			ParcelUuid[] uuids = dev.getUuids();
			Logger.logVerbose("ACTION_ACL_CONNECTED " + dev.getName() + ", state: "
					+ Utils.bondStateToString(dev.getBondState()));
			if (uuids != null) {
				for (ParcelUuid uuid : uuids)
					Logger.logVerbose("UUID found: " + uuid.toString());
			} else
				Logger.logVerbose("UUIDs are null");
		} else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
			BluetoothDevice dev = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			Logger.logVerbose("ACTION_ACL_DISCONNECTED " + dev.getName() + ", state: "
					+ Utils.bondStateToString(dev.getBondState()));
		} else if (BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED.equals(action)) {
			BluetoothDevice dev = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			Logger.logVerbose("ACTION_ACL_DISCONNECT_REQUESTED " + dev.getName() + ", state: "
					+ Utils.bondStateToString(dev.getBondState()));
		} else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
			BluetoothDevice dev = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			Logger.logVerbose("ACTION_BOND_STATE_CHANGED " + dev.getName() + ", state: "
					+ Utils.bondStateToString(dev.getBondState()));
		} else if (!ACTION_PAIRING_REQUEST.equals(action)) {
			Logger.logVerbose(action);
			return;
		} else {
			final BluetoothDevice pairingDevice = intent
					.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			// A missing variant extra gives -1. That value matches no branch below, so it is only
			// logged as unknown.
			int type = intent.getIntExtra(EXTRA_PAIRING_VARIANT, -1);
			Logger.logVerbose("BtPinRequestReceiver::pairing request: "
					+ (type == BluetoothDevice.PAIRING_VARIANT_PIN ? "PAIRING_VARIANT_PIN"
							: (type == BluetoothDevice.PAIRING_VARIANT_PASSKEY_CONFIRMATION ? "PAIRING_VARIANT_PASSKEY_CONFIRMATION"
									: (type == PAIRING_VARIANT_CONSENT ? "PAIRING_VARIANT_CONSENT"
											: "Unknown pairing variant " + type))));
			if (null == pairingDevice)
				return;
			Logger.logVerbose("name = \"" + pairingDevice.getName() + "\" address = \""
					+ pairingDevice.getAddress() + "\"");
			// This check comes after the logging, so requests are still recorded while the
			// receiver is disabled.
			if (!enabled) {
				Logger.logVerbose("BtPinRequestReceiver::Not enabled");
				return;
			}
			if (type == BluetoothDevice.PAIRING_VARIANT_PIN) {
				try {
					// onReceive waits on this native call until it returns a PIN or null.
					String pin = onPinRequest(pairingDevice.getName(), pairingDevice.getAddress());
					if (null == pin)
						return;
					Logger.logVerbose("pin received");
					// The method is looked up on the device object's runtime class, with a single
					// byte[] parameter.
					Method m = pairingDevice.getClass().getMethod(
							"setPin", byte[].class);
					Logger.logVerbose("BtPinRequestReceiver: after setPin getMethod");
					// The cast to Object makes the byte array one argument instead of being spread
					// as the varargs array. The PIN is encoded as UTF-8.
					m.invoke(pairingDevice, (Object) pin.getBytes("UTF-8"));
					Logger.logVerbose("BtPinRequestReceiver: after setPin invoke");
				} catch (UnsupportedEncodingException UEE) {
					Logger.logVerbose("[E]BtPinRequestReceiver: UnsupportedEncodingException");
					UEE.printStackTrace();
				} catch (NoSuchMethodException NSME) {
					Logger.logVerbose("[E]BtPinRequestReceiver: NoSuchMethodException "
							+ NSME.getMessage());
					NSME.printStackTrace();
				} catch (InvocationTargetException IVE) {
					// The exception thrown inside setPin is the cause, so it is logged when
					// present.
					if (IVE.getCause() != null) {
						Logger.logVerbose("[E]BtPinRequestReceiver: InvocationTargetException "
								+ IVE.getCause().getMessage());
						IVE.getCause().printStackTrace();
					} else {
						Logger.logVerbose("[E]BtPinRequestReceiver: InvocationTargetException "
								+ IVE.getMessage());
						IVE.printStackTrace();
					}
				} catch (IllegalAccessException IAE) {
					Logger.logVerbose("[E]BtPinRequestReceiver: IllegalAccessException "
							+ IAE.getMessage());
					IAE.printStackTrace();
				}

			}
			// A PIN request never matches here, so only one of the two replies is ever attempted.
			if ((type == PAIRING_VARIANT_CONSENT)
					|| (type == BluetoothDevice.PAIRING_VARIANT_PASSKEY_CONFIRMATION)) {
				// confirm the pairing after a short delay
				executor.schedule(new Runnable() {

					@Override
					public void run() {
						try {
							Method m = pairingDevice.getClass().getMethod(
									"setPairingConfirmation", boolean.class);
							Logger.logVerbose("BtPinRequestReceiver: after setPairingConfirmation getMethod");
							// true is boxed to Boolean, and invoke unboxes it to the boolean
							// parameter.
							m.invoke(pairingDevice, (Object) true);
							Logger.logVerbose("BtPinRequestReceiver: after setPairingConfirmation invoke");
						} catch (NoSuchMethodException NSME) {
							Logger.logVerbose("[E]BtPinRequestReceiver: NoSuchMethodException "
									+ NSME.getMessage());
							NSME.printStackTrace();
						} catch (InvocationTargetException IVE) {
							if (IVE.getCause() != null) {
								Logger.logVerbose("[E]BtPinRequestReceiver: InvocationTargetException "
										+ IVE.getCause().getMessage());
								IVE.getCause().printStackTrace();
							} else {
								Logger.logVerbose("[E]BtPinRequestReceiver: InvocationTargetException "
										+ IVE.getMessage());
								IVE.printStackTrace();
							}
						} catch (IllegalAccessException IAE) {
							Logger.logVerbose("[E]BtPinRequestReceiver: IllegalAccessException "
									+ IAE.getMessage());
							IAE.printStackTrace();
						}
					}
				}, CONFIRM_DELAY_MS, TimeUnit.MILLISECONDS);
			}
		}
	}
}
