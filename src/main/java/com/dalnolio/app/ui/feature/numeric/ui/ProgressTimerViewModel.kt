package com.dalnolio.app.ui.feature.numeric.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

/**
 * A timer that notifies when finished.
 *
 * Does not emit any timer "progress" events; only the start time and duration of the countdown,
 * followed by a finished state.
 */
class ProgressTimerViewModel(
    private val simpleTimer: SimpleTimer,
    private val clock: Clock,
) : ViewModel() {

    private val _progressLiveData = MutableLiveData<State>()
    val progressLiveData: LiveData<State>
        get() = _progressLiveData

    val timesUpListener: () -> Unit = { notifyTimesUp() }

    fun startTimer(durationMillis: Long) {
        // The state is never cleared back to null, so once started, later calls are ignored, even
        // after the countdown has finished.
        if (_progressLiveData.value != null) {
            // Timer already started
            return
        }
        setCountingDownState(durationMillis)
        startTimerInternal(durationMillis)
    }

    private fun setCountingDownState(durationMillis: Long) {
        // Wall-clock start time lets an observer work out elapsed progress itself, for example
        // after a configuration change.
        _progressLiveData.value = State.CountingDown(clock.currentTimeMillis(), durationMillis)
    }

    private fun startTimerInternal(durationMillis: Long) {
        simpleTimer.set(viewModelScope, durationMillis, timesUpListener)
    }

    private fun notifyTimesUp() {
        // postValue is used so this can run from whichever thread the timer callback uses.
        _progressLiveData.postValue(State.CountdownFinished)
    }

    sealed class State {
        data class CountingDown(val startTimeMillis: Long, val durationMillis: Long) : State()
        object CountdownFinished : State()
    }

    class Clock {
        fun currentTimeMillis() = System.currentTimeMillis()
    }
}
