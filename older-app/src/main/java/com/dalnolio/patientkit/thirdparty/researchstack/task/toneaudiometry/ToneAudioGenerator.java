/*
 * Sets up a stereo, float-PCM AudioTrack in streaming mode at 44100 Hz and keeps the tone settings
 * for it. The two playSound methods only record the frequency, the fade-in duration, and whether
 * both channels or one active channel are used. Each call also resets the fade-in factor to zero.
 * Neither method writes samples to the track.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.task.toneaudiometry;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Generate pure tones or tones which plays from left to right at specific frequency
 * <p>
 * Generate audio out with a waveform that looks like a sine wave.
 */
public class ToneAudioGenerator {
	public static final int BYTES_PER_SAMPLE = 4;
	/**
	 * One stereo frame holds two 4-byte float samples, so a frame is 8 bytes.
	 */
	public static final int BYTES_PER_FRAME = BYTES_PER_SAMPLE * 2;
	public static final int SAMPLES_PER_FRAME = 2;  // Stereo
	private static final int AUDIO_CHANNEL_LEFT = 0;
	private static final int AUDIO_CHANNEL_RIGHT = 1;
	@Retention(RetentionPolicy.SOURCE)
	private @interface AudioChannel {}
	private AudioTrack audioTrack;
	
	private int frequency;
	@ToneAudioGenerator.AudioChannel
	private int activeChannel;
	private int theta;
	private int fadeInFactor;
	private double fadeInDuration;
	private boolean playStereo;
	private int SineWaveToneGeneratorSampleRateDefault = 44100;
	private double SineWaveToneGeneratorAmplitudeDefault = 0.03f;
	
	
	public ToneAudioGenerator() {
		
		// Multiplying by 8 and then dividing by 8 gives back the platform minimum buffer size
		// unchanged, unless the int multiplication overflows.
		int sizeInBytes = 8 * AudioTrack.getMinBufferSize(SineWaveToneGeneratorSampleRateDefault,
				AudioFormat.CHANNEL_OUT_STEREO,
				AudioFormat.ENCODING_PCM_FLOAT) / 8;
		/* Compute the number of 'frames' based on the buffer size. */
		int framesInBuffer = sizeInBytes / BYTES_PER_FRAME;
		
		audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
				SineWaveToneGeneratorSampleRateDefault,
				AudioFormat.CHANNEL_OUT_STEREO,
				AudioFormat.ENCODING_PCM_FLOAT,
				sizeInBytes,
				AudioTrack.MODE_STREAM);
	}
	
	void playSoundAtOneFrequency(int frequency) {
		this.frequency = frequency;
		this.fadeInFactor = 0;
		this.fadeInDuration = 0.5;
		this.playStereo = true;
	}
	
	void playSoundAtFrequencyWithFadeInDuration(int frequency, int activeChannel, double duration) {
		this.frequency = frequency;
		this.activeChannel = activeChannel;
		this.fadeInFactor = 0;
		this.fadeInDuration = duration;
		this.playStereo = false;
	}
	
	private void play() {
	}
	
	private void stop() {
	}
}
