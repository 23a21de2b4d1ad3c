/*
 * Android service that keeps the kit's Bluetooth and native layers running while it exists.
 * Creation resumes BtMan and starts the native service; destruction stops both and leaves the
 * foreground. Each start command answers through the ResultReceiver that
 * DeviceKitHelper.startService puts in the intent.
 */
package com.belsavex.devicekit;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.ResultReceiver;

import com.dalnozo.bluetooth.BtMan;
import com.dalnozo.logger.Logger;

public class DeviceKitService extends Service
{
	private Binder binder = new Binder()
	{
		DeviceKitService getService()
		{
			return DeviceKitService.this;
		}
	};

	static final String RECEIVER_EXTRA = "RECEIVER";

	private static native void initService(Context service);
	private static native void stopService();

	@Override
	public IBinder onBind(Intent intent)
	{
		return binder;
	}

	@Override
	public void onCreate()
	{
		BtMan.resumeApp();
		initService(this);
	}

	@Override
	public void onDestroy()
	{
		Logger.logVerbose("DeviceKitService::onDestroy()");
		BtMan.stop();
		stopService();
		stopForeground(true);
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		Logger.logVerbose("DeviceKitService::onStartCommand: action = \"" + (intent == null ? null : intent.getAction()) + "\"");
		ResultReceiver mReceiver = null;
		mReceiver = intent.getParcelableExtra(RECEIVER_EXTRA);
		if(mReceiver != null) mReceiver.send(234, null);
		// If the system kills the service, it is not recreated until the next startService call.
		return START_NOT_STICKY;
	}
}
