/*
 * Turns any ResultReceiver result into an onServiceStarted call on the listener set at that
 * moment; the result code and bundle are ignored.
 */
package com.belsavex.devicekit;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * Passed to DeviceKitService in its start intent; the service's reply tells the listener that the
 * service is running.
 */
class CallbackResultReceiver extends ResultReceiver
{
	interface ResultListener
	{
		void onServiceStarted();
	}

	private ResultListener listener = null;

	CallbackResultReceiver(Handler handler)
	{
		super(handler);
	}

	void setListener(ResultListener listener)
	{
		this.listener = listener;
	}

	@Override
	protected void onReceiveResult(int resultCode, Bundle resultData)
	{
		// A result that arrives with no listener is dropped, not kept for a later setListener.
		if (listener != null)
		{
			listener.onServiceStarted();
		}
	}
}
