/*
 * Receives the running total, not a per-step increment, after every counted step.
 */
package cn.garteno.dylan.step.accelerometer

/**
 * Gets the new total each time StepCount counts a step.
 */
interface StepValuePassListener {
    fun stepChanged(steps: Int)
}
