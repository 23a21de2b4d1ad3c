package com.belsavex.devicekit;

/**
 * Tracks one add-device request by the pairing id current when it was started.
 */
public class DeviceAddingCancellationToken
{
	private int pairingId;
	private boolean done = false;
	private boolean cancelled = false;

	DeviceAddingCancellationToken(int pairingId)
	{
		this.pairingId = pairingId;
	}

	/**
	 * Used for a request that was refused up front, so cancel() never reaches the native side.
	 */
	DeviceAddingCancellationToken(boolean done)
	{
		this.done = done;
	}

	/**
	 * Cancels device adding
	 */
	public void cancel()
	{
		// Cancelling twice or after completion would otherwise stop an unrelated pairing.
		if (!isCancelled() && !isDone())
		{
			MedMDeviceManager.cancelPairing();
			cancelled = true;
		}
	}
	/**
	 * Returns whether this token is used to cancel adding of Device
	 * 
	 * @return true if this token is used to cancel adding of Device
	 */
	public boolean isCancelled()
	{
		return cancelled;
	}
	/**
	 * Returns whether operation for adding of Device, associated with this token, is finished
	 * 
	 * @return true if operation for adding of Device, associated with this token, is finished
	 */
	public boolean isDone()
	{
		// A changed native pairing id means this pairing ended or was superseded.
		return (done || MedMDeviceManager.getCurrentPairingIdN() != pairingId);
	}
}
