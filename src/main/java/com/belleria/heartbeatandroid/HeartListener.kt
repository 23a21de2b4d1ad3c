package com.belleria.heartbeatandroid

import android.graphics.Bitmap

/**
 * Callbacks for a measurement session. Each update reports the latest value, and
 * onMeasurementCompleted delivers the final results once all calculations are done. After an error
 * is reported, the measurement is cancelled and status becomes Error. Graph updates come either as
 * a rendered Bitmap or as raw recent samples. Progress values are whole seconds and a 0 to 100
 * percentage, so percentCompleted relates to elapsed time against the total, e.g. 15 s passed with
 * 45 s remaining gives 25.
 */
interface HeartListener {

    /**
     * Called when status of measuring changed.
     *
     * @param status New status
     */
    fun onStatusChanged(status: Status)

    /**
     * Called when an error occurred.
     *
     * @param error Error which occurred
     */
    fun onError(error: Error)

    /**
     * Called when a warning occurred.
     *
     * @param warning Warning which occurred
     */
    fun onWarning(warning: Warning)

    /**
     * Called when an image of the Heart Rate monitor graph should be updated.
     *
     * @param image Image of the graph
     */
    fun onGraphImageUpdated(image: Bitmap)

    /**
     * Called when data of the Heart Rate monitor graph should be updated.
     *
     * @param graphData Array containing the most recent elements in the graph
     */
    fun onGraphDataUpdated(graphData: DoubleArray)

    /**
     * Called when heart rate got updated.
     *
     * @param heartRate Struct containing measured heart rate BPM and confidence level
     */
    fun onHeartrateUpdated(heartRate: HeartRate)

    /**
     * Called when HRV time data got updated.
     *
     * @param timeHRV Struct containing calculated HRV time data
     */
    fun onTimeHRVUpdated(timeHRV: TimeHRV)

    /**
     * Called when HRV frequency data got updated.
     *
     * @param frequencyHRV Struct containing calculated HRV frequency data
     */
    fun onFrequencyHRVUpdated(frequencyHRV: FrequencyHRV)

    /**
     * Called when the progress value of measurement changed.
     *
     * @param percentCompleted Completed part of measurement (0 - 100)
     * @param timeProgressed Time which has passed from the beginning of measurement [seconds]
     * @param timeRemaining Time which remains to the the end of measurement [seconds]
     */
    fun onProgressUpdated(percentCompleted: Int, timeProgressed: Int, timeRemaining: Int)

    /**
     * Called when fps changed.
     *
     * @param fps New value of FPS
     */
    fun onFPSChanged(fps: Int)

    /**
     * Called when a measurement is completed and all calculations are completed.
     *
     * @param heartRate Final heart rate struct, null when the mode does not measure it
     * @param timeHRV Final time HRV struct, null when the mode does not measure it
     * @param frequencyHRV Final HRV frequency struct, null when the mode does not measure it
     */
    fun onMeasurementCompleted(
        heartRate: HeartRate?,
        timeHRV: TimeHRV?,
        frequencyHRV: FrequencyHRV?
    )

}
