/*
 * Holds the settings of a timed step: its duration in seconds, whether the default timer shows and
 * starts by itself, and whether the step continues when the time is up. It also holds sounds,
 * vibrations and spoken instructions for start and finish, an image resource name, and the
 * recorder configurations. Every flag except shouldShowDefaultTimer starts false. Subclasses
 * switch on what they need in their constructors, as CountdownStep and TappingIntervalStep do. The
 * recorder list starts empty, and its setter replaces the list rather than copying it.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.step.active;

import com.dalnolio.patientkit.thirdparty.researchstack.step.Step;
import com.dalnolio.patientkit.thirdparty.researchstack.step.active.recorder.RecorderConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * A step that runs for a time (in seconds) while its recorders collect data.
 */
public class ActiveStep extends Step
{
    /**
     * Counted in seconds and 0 until setStepDuration runs; none of the constructors here set it.
     */
    private int stepDuration;
    /**
     * The only flag that starts true; most subclasses here turn it off, and TappingIntervalStep
     * sets it true again explicitly.
     */
    private boolean shouldShowDefaultTimer = true;
    private boolean shouldStartTimerAutomatically;
    /**
     * CountdownStep, ReactionTimeStep and TappingIntervalStep set this to true; it stays false for
     * the other steps here unless a caller sets it.
     */
    private boolean shouldContinueOnFinish;
    /**
     * The four sound and vibration flags have no subclass setting them here, so each stays false
     * unless its setter is called.
     */
    private boolean shouldPlaySoundOnStart;
    private boolean shouldPlaySoundOnFinish;
    private boolean shouldVibrateOnStart;
    private boolean shouldVibrateOnFinish;
    /**
     * Texts for the start and the finish of the step; both stay null until set.
     */
    private String spokenInstruction;
    private String finishedSpokenInstruction;
    /**
     * Kept as a resource name string rather than a numeric resource id.
     */
    private String imageResName;
    /**
     * getRecorderConfigurationList returns an empty list rather than null unless null is passed to
     * the setter.
     */
    private List<RecorderConfig> recorderConfigurationList = new ArrayList<>();

    /**
     * Protected empty constructor for subclasses; the identifier stays null.
     */
    protected ActiveStep()
    {
    }

    public ActiveStep(String identifier)
    {
        super(identifier);
    }

    public ActiveStep(String identifier, String title, String text)
    {
        super(identifier, title, text);
    }

    public int getStepDuration()
    {
        return stepDuration;
    }

    public void setStepDuration(int stepDuration)
    {
        this.stepDuration = stepDuration;
    }

    public boolean getShouldShowDefaultTimer()
    {
        return shouldShowDefaultTimer;
    }

    public void setShouldShowDefaultTimer(boolean shouldShowDefaultTimer)
    {
        this.shouldShowDefaultTimer = shouldShowDefaultTimer;
    }

    public boolean getShouldStartTimerAutomatically()
    {
        return shouldStartTimerAutomatically;
    }

    public void setShouldStartTimerAutomatically(boolean shouldStartTimerAutomatically)
    {
        this.shouldStartTimerAutomatically = shouldStartTimerAutomatically;
    }

    public boolean getShouldContinueOnFinish()
    {
        return shouldContinueOnFinish;
    }

    public void setShouldContinueOnFinish(boolean shouldContinueOnFinish)
    {
        this.shouldContinueOnFinish = shouldContinueOnFinish;
    }

    public boolean getShouldPlaySoundOnStart()
    {
        return shouldPlaySoundOnStart;
    }

    public void setShouldPlaySoundOnStart(boolean shouldPlaySoundOnStart)
    {
        this.shouldPlaySoundOnStart = shouldPlaySoundOnStart;
    }

    public boolean getShouldPlaySoundOnFinish()
    {
        return shouldPlaySoundOnFinish;
    }

    public void setShouldPlaySoundOnFinish(boolean shouldPlaySoundOnFinish)
    {
        this.shouldPlaySoundOnFinish = shouldPlaySoundOnFinish;
    }

    public boolean getShouldVibrateOnStart()
    {
        return shouldVibrateOnStart;
    }

    public void setShouldVibrateOnStart(boolean shouldVibrateOnStart)
    {
        this.shouldVibrateOnStart = shouldVibrateOnStart;
    }

    public boolean getShouldVibrateOnFinish()
    {
        return shouldVibrateOnFinish;
    }

    public void setShouldVibrateOnFinish(boolean shouldVibrateOnFinish)
    {
        this.shouldVibrateOnFinish = shouldVibrateOnFinish;
    }

    public String getSpokenInstruction()
    {
        return spokenInstruction;
    }

    public void setSpokenInstruction(String spokenInstruction)
    {
        this.spokenInstruction = spokenInstruction;
    }

    public String getFinishedSpokenInstruction()
    {
        return finishedSpokenInstruction;
    }

    public void setFinishedSpokenInstruction(String finishedSpokenInstruction)
    {
        this.finishedSpokenInstruction = finishedSpokenInstruction;
    }

    public String getImageResName()
    {
        return imageResName;
    }

    public void setImageResName(String imageResName)
    {
        this.imageResName = imageResName;
    }

    public List<RecorderConfig> getRecorderConfigurationList()
    {
        return recorderConfigurationList;
    }

    /**
     * Keeps the passed list itself, so changes the caller makes to it later show in this step.
     */
    public void setRecorderConfigurationList(List<RecorderConfig> recorderConfigurationList)
    {
        this.recorderConfigurationList = recorderConfigurationList;
    }
}
