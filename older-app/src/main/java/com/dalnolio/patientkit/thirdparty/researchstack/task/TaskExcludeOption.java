package com.dalnolio.patientkit.thirdparty.researchstack.task;

/**
 * Enumerator defining possible optional steps/steps included in the task
 */

public enum TaskExcludeOption {

        /**
         * Optional steps or recorders a task may leave out.
         */
        INSTRUCTIONS, CONCLUSION, ACCELEROMETER,
        DEVICE_MOTION, PEDOMETER, LOCATION, HEART_RATE, AUDIO
}
