/*
 * Carries the spatial memory game's settings, all fixed in the constructor and only read back
 * through getters, since the class has no setters. Besides the span limits and counts, it holds an
 * optional custom target image, a plural name for the targets and a requireReversal flag. The step
 * is required. It does not override getStepLayoutClass, so the layout stays null unless set.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.step;

import com.dalnolio.patientkit.thirdparty.researchstack.step.active.ActiveStep;

/**
 * The spatial memory game's settings: span (how many targets light up) from the initial span
 * between its minimum and maximum, play speed, number of tests and of failures in a row allowed.
 */
public class SpatialMemoryStep extends ActiveStep
{
    private int initialSpan;
    private int minimumSpan;
    private int maximumSpan;
    private int playSpeed;
    private int maximumTests;
    private int maximumConsecutiveFailures;
    private String customTargetImage;
    private boolean requireReversal;
    private String customTargetPluralName;

    /**
     * Ten positional arguments: three span ints, then play speed, then two more count ints. Their
     * order must match the fields exactly, because no checks run. For example, a minimumSpan
     * larger than maximumSpan is stored as given.
     */
    public SpatialMemoryStep(String identifier, int initialSpan, int minimumSpan, int maximumSpan, int playSpeed,
                             int maximumTests, int maximumConsecutiveFailures, String customTargetImage,
                             boolean requireReversal, String customTargetPluralName)
    {
        super(identifier);
        this.initialSpan = initialSpan;
        this.minimumSpan = minimumSpan;
        this.maximumSpan = maximumSpan;
        this.playSpeed = playSpeed;
        this.maximumTests = maximumTests;
        this.maximumConsecutiveFailures = maximumConsecutiveFailures;
        this.customTargetImage = customTargetImage;
        this.requireReversal = requireReversal;
        this.customTargetPluralName = customTargetPluralName;
        // Overrides Step's default of optional, so the game cannot be marked skippable by
        // construction alone.
        setOptional(false);
    }

    public int getInitialSpan()
    {
        return initialSpan;
    }

    public int getMinimumSpan()
    {
        return minimumSpan;
    }

    public int getMaximumSpan()
    {
        return maximumSpan;
    }

    public int getPlaySpeed()
    {
        return playSpeed;
    }

    public int getMaximumTests()
    {
        return maximumTests;
    }

    public int getMaximumConsecutiveFailures()
    {
        return maximumConsecutiveFailures;
    }

    public String getCustomTargetImage()
    {
        return customTargetImage;
    }

    public boolean getRequireReversal()
    {
        return requireReversal;
    }

    public String getCustomTargetPluralName()
    {
        return customTargetPluralName;
    }
}
