/*
 * All timing runs through one main-thread Handler. start fills the result header and calls
 * nextFrequency, which adds a Sample and calls nextUnit. nextUnit posts playTone after a random
 * delay, and playTone starts the tone and posts missTone for the end of the answer window. A tap
 * or missTone then closes the unit in endUnit, which loops back to nextUnit or nextFrequency. stop
 * cancels pending callbacks, frees the AudioTrack and saves the result at most once.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.task.dBHL.ui;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.thirdparty.researchstack.result.StepResult;
import com.dalnolio.patientkit.thirdparty.researchstack.step.Step;
import com.dalnolio.patientkit.thirdparty.researchstack.task.dBHL.DBHLResult;
import com.dalnolio.patientkit.thirdparty.researchstack.task.dBHL.DBHLStep;
import com.dalnolio.patientkit.thirdparty.researchstack.ui.step.layout.ActiveStepLayout;

import java.util.Date;
import java.util.Random;

/**
 * The hearing threshold test on one ear: for each frequency of the step, tones are played after a
 * random delay; a tap while a tone may still be answered counts as heard and lowers the next level
 * by the step-down size, a miss raises it by the step-up size. After the step's number of tones
 * per frequency, the threshold is the mean level of the heard tones (the last level if none was
 * heard). The DBHLResult is saved under the step's identifier.
 */
public class DBHLStepLayout extends ActiveStepLayout
{
    private static final int SAMPLE_RATE = 44100;
    /** dBHL level played at full amplitude. */
    private static final double FULL_SCALE_DBHL = 90.0;

    /**
     * Bound to the main looper, so tone callbacks run on the same thread as the button's click
     * handler and share fields without locking.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();

    private DBHLStep dbhlStep;
    private DBHLResult dbhlResult;
    private DBHLResult.Sample sample;
    private DBHLResult.Unit unit;
    private AudioTrack audioTrack;
    private int frequencyIndex;
    private double level;
    /**
     * True from the moment a tone starts until its unit ends. Taps and timeouts are ignored while
     * it is false, e.g. during the pre-stimulus delay.
     */
    private boolean toneActive;
    /**
     * Set by the first stop that saves, so the result is stored only once.
     */
    private boolean finished;

    private final Runnable playTone = this::playTone;
    private final Runnable missTone = () -> endUnit(false);

    public DBHLStepLayout(Context context)
    {
        super(context);
    }

    public DBHLStepLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void validateStep(Step step)
    {
        if (!(step instanceof DBHLStep))
        {
            throw new IllegalStateException("DBHLStepLayout needs a DBHLStep");
        }
    }

    @Override
    public void initialize(Step step, StepResult result)
    {
        // The cast comes first so dbhlStep is set before the superclass initializes; start then
        // begins the test straight away.
        dbhlStep = (DBHLStep) step;
        super.initialize(step, result);
        start();
    }

    @Override
    public void setupSubmitBar()
    {
        super.setupSubmitBar();
        // The test ends by itself after the last frequency, so the bar is hidden but still keeps
        // its space (INVISIBLE, not GONE).
        submitBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setupActiveViews()
    {
        super.setupActiveViews();
        Button heard = new Button(getContext());
        heard.setText(R.string.mpk_rsb_dbhl_tap_when_heard);
        heard.setOnClickListener(v -> onHeardTapped());
        activeStepLayout.addView(heard, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
    }

    @Override
    public void start()
    {
        dbhlResult = new DBHLResult(dbhlStep.getIdentifier());
        dbhlResult.setStartDate(new Date());
        dbhlResult.headphoneType = dbhlStep.getHeadphoneType();
        dbhlResult.tonePlaybackDuration = dbhlStep.getToneDuration();
        dbhlResult.postStimulusDelay = dbhlStep.postStimulusDelay;
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null)
        {
            // Stream volume as a fraction of its maximum, e.g. 10 of 15 gives about 0.67; max(...,
            // 1) avoids dividing by zero.
            dbhlResult.outputVolume = (double) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                    / Math.max(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 1);
        }
        frequencyIndex = -1;
        nextFrequency();
    }

    private void nextFrequency()
    {
        frequencyIndex++;
        if (frequencyIndex >= dbhlStep.frequencyList.size())
        {
            stop();
            return;
        }
        sample = new DBHLResult.Sample();
        sample.channel = dbhlStep.getEarPreference();
        sample.frequency = dbhlStep.frequencyList.get(frequencyIndex);
        dbhlResult.add(sample);
        level = dbhlStep.initialDbhlValue;
        nextUnit();
    }

    private void nextUnit()
    {
        unit = new DBHLResult.Unit();
        unit.dBHLValue = level;
        // Uniform in [0, max) seconds; e.g. 0.5 of a 3 s maximum waits 1500 ms before the tone.
        unit.preStimulusDelay = random.nextDouble() * dbhlStep.maxRandomPreStimulusDelay;
        sample.units.add(unit);
        handler.postDelayed(playTone, (long) (unit.preStimulusDelay * 1000));
    }

    private void playTone()
    {
        unit.startOfUnitTimeStamp = System.currentTimeMillis();
        toneActive = true;
        play(sample.frequency, unit.dBHLValue, DBHLStep.EAR_PREF_RIGHT.equals(sample.channel));
        // The answer window is the tone length plus the post-stimulus delay, e.g. 1 s + 1 s posts
        // missTone after 2000 ms.
        handler.postDelayed(missTone, (long) ((dbhlStep.getToneDuration() + dbhlStep.postStimulusDelay) * 1000));
    }

    /**
     * The user heard the tone being played.
     */
    public void onHeardTapped()
    {
        if (toneActive)
        {
            unit.userTapTimeStamp = System.currentTimeMillis();
            endUnit(true);
        }
    }

    private void endUnit(boolean heard)
    {
        // Ends each unit only once, e.g. a tap arriving after the timeout has already closed the
        // unit is ignored.
        if (!toneActive)
        {
            return;
        }
        toneActive = false;
        handler.removeCallbacks(missTone);
        stopAudio();
        if (!heard)
        {
            unit.timeoutTimeStamp = System.currentTimeMillis();
        }
        // The unit keeps the level it was played at, and only the next level moves. For example,
        // 30 heard with a step-down of 10 gives 20, and 30 missed with a step-up of 5 gives 35.
        level = heard ? level - dbhlStep.dBHLStepDownSize : level + dbhlStep.dBHLStepUpSize;

        // Counts tones played: with a value of 3, units 1 and 2 continue and the third closes the
        // frequency.
        if (sample.units.size() < dbhlStep.transitionsPerFrequency)
        {
            nextUnit();
            return;
        }
        double sum = 0;
        int count = 0;
        for (DBHLResult.Unit u : sample.units)
        {
            if (u.userTapTimeStamp > 0)
            {
                sum += u.dBHLValue;
                count++;
            }
        }
        // Mean of the levels of the heard tones, where a set tap timestamp marks a tone as heard;
        // e.g. heard at 30 and 20 gives 25. With none heard, the last, raised level is used.
        sample.calculatedThreshold = count > 0 ? sum / count : level;
        nextFrequency();
    }

    /**
     * Plays a sine tone of the frequency on one channel, louder for a higher dBHL level.
     */
    private void play(double frequency, double dbhl, boolean rightChannel)
    {
        stopAudio();
        // One tone's length in frames, e.g. 1 s gives 44100; the array holds interleaved
        // left/right shorts, so it is twice that long.
        int frames = (int) (SAMPLE_RATE * dbhlStep.getToneDuration());
        short[] data = new short[frames * 2];
        // Every 20 dBHL below 90 divides the amplitude by 10, e.g. 70 gives 0.1 and 30 gives
        // 0.001; anything above 90 is capped at full scale.
        double amplitude = Math.min(1.0, Math.pow(10, (dbhl - FULL_SCALE_DBHL) / 20));
        for (int i = 0; i < frames; i++)
        {
            short value = (short) (amplitude * Short.MAX_VALUE * Math.sin(2 * Math.PI * frequency * i / SAMPLE_RATE));
            // Even indexes are left and odd are right; the other channel stays zero, so the tone
            // reaches one ear only.
            data[2 * i + (rightChannel ? 1 : 0)] = value;
        }
        // The buffer size is in bytes, two per short; static mode takes the whole tone in one
        // write before play.
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_STEREO,
                AudioFormat.ENCODING_PCM_16BIT, data.length * 2, AudioTrack.MODE_STATIC);
        audioTrack.write(data, 0, data.length);
        audioTrack.play();
    }

    private void stopAudio()
    {
        if (audioTrack != null)
        {
            audioTrack.release();
            audioTrack = null;
        }
    }

    @Override
    public void stop()
    {
        handler.removeCallbacks(playTone);
        handler.removeCallbacks(missTone);
        toneActive = false;
        stopAudio();
        // A null result means start never ran, so nothing is saved; the cleanup above still runs
        // on every call.
        if (finished || dbhlResult == null)
        {
            return;
        }
        finished = true;
        dbhlResult.setEndDate(new Date());
        stepResult.getResults().put(dbhlResult.getIdentifier(), dbhlResult);
        super.stop();
    }
}
