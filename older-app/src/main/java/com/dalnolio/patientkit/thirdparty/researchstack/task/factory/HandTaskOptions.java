/*
 * Holds the Hand choice (left, right or both) used by the hand task factories; it cannot be
 * instantiated.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.task.factory;

/**
 * Which hands a hand task tests.
 */
public class HandTaskOptions
{
    private HandTaskOptions()
    {
    }

    public enum Hand
    {
        LEFT,
        RIGHT,
        BOTH
    }
}
