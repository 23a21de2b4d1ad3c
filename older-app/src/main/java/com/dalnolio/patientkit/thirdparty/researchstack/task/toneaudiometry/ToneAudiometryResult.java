package com.dalnolio.patientkit.thirdparty.researchstack.task.toneaudiometry;

import com.dalnolio.patientkit.thirdparty.researchstack.result.Result;

/**
 * Models the results data collected during an ToneAudiometry active task
 * Extends the Result model
 */
public class ToneAudiometryResult extends Result {
	
	/**
	 * Identifiers for the buttons that can be tapped
	 */
	public enum TappedButtonIdentifier {
		/**
		 * Values name which side's button the user tapped in response to a tone.
		 */
		TappedButtonLeft,
		TappedButtonRight
	}
	
	public ToneAudiometryResult(String identifier) {
		super(identifier);
	}
}
