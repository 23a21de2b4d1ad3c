package com.belsavex.devicekit;

public class CollectorStopToken
{
	private int startId;
	private boolean stopped = false;

	CollectorStopToken(int startId)
	{
		this.startId = startId;
	}

	private static native int getCurrentStartIdN();

	/**
	 * Returns whether latest data collection started by this token is finished
	 * 
	 * @return true if latest data collection started by this token is finished
	 */
	public boolean isCollectFinished()
	{
		// Finished means the native side has moved on to another start id, whether by a later
		// start, a stop, or its own end.
		return (startId != getCurrentStartIdN());
	}
	/**
	 * Returns whether latest data collection started by this token is stopped by this token
	 * 
	 * @return true if latest data collection started by this token is stopped by this token
	 */
	public boolean isStopped()
	{
		return stopped;
	}
	/**
	 * Stops latest data collection started by this token
	 */
	public void stopCollect()
	{
		// Stopping is skipped once another collection has begun, so an old token cannot stop a
		// newer collection.
		if (!isCollectFinished())
		{
			MedMCollector.stopCollection();
			stopped = true;
		}
	}
}
