/*
 * Maps the vendor monitor's states one to one onto the app's heart rate states, except that a
 * finished result of exactly zero BPM is reported as a failed measurement. The when covers every
 * subclass of the sealed state, so adding a state will not compile until it is mapped here.
 */
package com.dalnolio.mp_ui_component.customview.sections.heartrhythm.converter

import com.dalnolio.mp_model.Converter
import com.dalnolio.mp_ui_component.customview.sections.heartrhythm.heartrate.BelleRiaMonitor
import com.dalnolio.mp_ui_component.customview.sections.heartrhythm.heartrate.HeartRateMonitor

class BelleRiaStateToHeartMonitorStateConverter :
    Converter<BelleRiaMonitor.State, HeartRateMonitor.State> {

    override fun invoke(source: BelleRiaMonitor.State): HeartRateMonitor.State {
        return when (source) {
            BelleRiaMonitor.State.ReadyToStart -> HeartRateMonitor.State.ReadyToStart
            BelleRiaMonitor.State.Calibrating -> HeartRateMonitor.State.Calibrating
            is BelleRiaMonitor.State.Measuring -> HeartRateMonitor.State.Measuring(source.bpm)
            is BelleRiaMonitor.State.Result -> handleResultState(source)
            BelleRiaMonitor.State.FailedToMeasure -> HeartRateMonitor.State.FailedToMeasure
        }
    }

    /**
     * A zero reading such as Result(0.0) becomes FailedToMeasure, while Result(72.0) becomes
     * Result(72.0).
     */
    private fun handleResultState(state: BelleRiaMonitor.State.Result): HeartRateMonitor.State =
        if (state.bpm == 0.0)
            HeartRateMonitor.State.FailedToMeasure
        else state
            .run { HeartRateMonitor.State.Result(bpm) }
}
