/*
 * Single-method callback that carries the latest step count to a UI.
 */
package cn.garteno.dylan.step

/**
 * Set on StepService by a bound client, which then gets the step count on every update.
 */
interface UpdateUiCallBack {
    fun updateUi(stepCount: Int)
}
