/*
 * Configures a tone audiometry step that is mandatory and hides the default timer. It carries a
 * tone duration and a practice flag, and getStepLayoutClass names ToneAudiometryStepLayout as the
 * step's view. Both values stay at zero and false until their setters are called.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.task.toneaudiometry;

import com.dalnolio.patientkit.thirdparty.researchstack.step.active.ActiveStep;
import com.dalnolio.patientkit.thirdparty.researchstack.task.toneaudiometry.ui.ToneAudiometryStepLayout;

/**
 * Defines the step for the Tone Audiometry test
 * AIM: To detect any loss in hearing of a person
 */
public class ToneAudiometryStep extends ActiveStep {
	private long toneDuration;
	
	private boolean isPracticeStep;
	
	public ToneAudiometryStep(String identifier,
						  String title,
						  String text) {
		super(identifier, title, text);
		commonInit();
	}
	
	private void commonInit() {
		this.setShouldShowDefaultTimer(false);
		this.setOptional(false);
	}
	
	public void setToneDuration(long toneDuration) {
		this.toneDuration = toneDuration;
	}
	
	public void setPracticeStep(boolean practiceStep) {
		this.isPracticeStep = practiceStep;
	}
	
	public long getToneDuration() {
		return toneDuration;
	}
	
	public boolean isPracticeStep() {
		return isPracticeStep;
	}
	
	@Override
	public Class getStepLayoutClass() {
		return ToneAudiometryStepLayout.class;
	}
}
