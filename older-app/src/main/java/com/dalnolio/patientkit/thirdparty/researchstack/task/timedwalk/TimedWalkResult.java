/*
 * Holds the outcome of one timed walk. Distance, time limit and duration are set once through the
 * full constructor; the one-argument constructor leaves them at zero, and the class exposes no
 * accessors for them.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.task.timedwalk;

import com.dalnolio.patientkit.thirdparty.researchstack.result.Result;

import java.io.Serializable;

/**
 * Result subclass for the Timed Walk Test
 */

public class TimedWalkResult extends Result implements Serializable {
	
	private double distanceInMeters;
	
	private long timeLimit;
	
	private long duration;
	
	public TimedWalkResult(String identifier) {
		super(identifier);
	}
	
	public TimedWalkResult(String identifier,
						   double distanceInMeters,
						   long timeLimit,
						   long duration) {
		super(identifier);
		this.distanceInMeters = distanceInMeters;
		this.timeLimit = timeLimit;
		this.duration = duration;
	}
}
