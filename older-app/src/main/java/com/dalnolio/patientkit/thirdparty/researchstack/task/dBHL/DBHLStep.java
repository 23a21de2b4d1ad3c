/*
 * Configuration for one dBHL run, whose layout class is DBHLStepLayout. Every constructor funnels
 * into the three-argument one. That constructor turns off the default timer, makes the step
 * required and copies the tuning constants into public fields that callers may overwrite.
 * Headphone type and ear preference start as "other" and "left". DBHLActivity sets them later,
 * after the form is answered.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.task.dBHL;

import com.dalnolio.patientkit.thirdparty.researchstack.step.active.ActiveStep;
import com.dalnolio.patientkit.thirdparty.researchstack.task.dBHL.ui.DBHLStepLayout;

import java.util.Arrays;
import java.util.List;

public class DBHLStep extends ActiveStep
{




    private static final double TONE_MINIMUM_DURATION = 1.0;
    private static final double MAX_RANDOM_PRE_STIMULUS_DELAY = 2.0;
    private static final int TRANSITIONS_PER_FREQUENCY = 15;
    private static final double INITIAL_DBHL_VALUE = 30.0;
    private static final double MAX_POST_STIMULUS_DELAY = 1.0;
    /**
     * By default the up step is half the down step: 5 against 10.
     */
    private static final double DBHL_STEP_UP_SIZE = 5.0;
    private static final double DBHL_STEP_DOWN_SIZE = 10.0;

    public double toneDuration;
    public double maxRandomPreStimulusDelay;
    public int transitionsPerFrequency;
    public double initialDbhlValue;
    public double postStimulusDelay;
    public double dBHLStepUpSize;
    public double dBHLStepDownSize;
    public List<Integer> frequencyList;

    public String getHeadphoneType()
    {
        return headphoneType;
    }

    public void setHeadphoneType(String headphoneType)
    {
        this.headphoneType = headphoneType;
    }

    public String getEarPreference()
    {
        return earPreference;
    }

    public void setEarPreference(String earPreference)
    {
        this.earPreference = earPreference;
    }

    /**
     * Instance initializers run before the constructor body, so every new step starts with these
     * defaults. OTHER can be used above its declaration because it is a compile-time constant.
     */
    public String headphoneType = OTHER;

    private static final String OTHER = "other";

    public String earPreference = EAR_PREF_LEFT;

    public static final String EAR_PREF_LEFT = "left";
    public static final String EAR_PREF_RIGHT = "right";
    public static final String EAR_PREF_NONE = "none";

    /**
     * Uses "dbhl", the identifier DBHLActivity looks up for the first ear step.
     */
    DBHLStep()
    {
        this("dbhl");
    }

    public DBHLStep(String identifier)
    {
        this(identifier, "", "");
    }

    public DBHLStep(String identifier, String title, String text)
    {
        super(identifier, title, text);
        // Touches only base-class flags, so running it before the field defaults does not affect
        // them.
        commonInit();
        // Default values
        this.toneDuration = TONE_MINIMUM_DURATION;
        this.maxRandomPreStimulusDelay = MAX_RANDOM_PRE_STIMULUS_DELAY;
        this.transitionsPerFrequency = TRANSITIONS_PER_FREQUENCY;
        this.initialDbhlValue = INITIAL_DBHL_VALUE;
        this.postStimulusDelay = MAX_POST_STIMULUS_DELAY;
        this.dBHLStepUpSize = DBHL_STEP_UP_SIZE;
        this.dBHLStepDownSize = DBHL_STEP_DOWN_SIZE;
        // Arrays.asList gives a fixed-size list: elements can be replaced but not added or
        // removed. 1000 appears twice, first and again after 8000.
        this.frequencyList = Arrays.asList(1000, 2000, 3000, 4000, 8000, 1000, 500, 250);
    }

    public double getToneDuration()
    {
        return toneDuration;
    }

    public void setToneDuration(double toneDuration)
    {
        this.toneDuration = toneDuration;
    }

    private void commonInit()
    {
        setShouldShowDefaultTimer(false);
        setOptional(false);
    }

    @Override
    public Class getStepLayoutClass()
    {
        return DBHLStepLayout.class;
    }
}
