/*
 * Holds camera settings: an observable timer choice that starts at OFF, plus flash mode and camera
 * position fields that nothing observes.
 */
package com.dalnolio.app.ui.feature.weisttoheight.ui.fragment.measurmentcamera

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dalnolio.app.viewmodel.BaseViewModel

class MeasurementCameraViewModel : BaseViewModel() {

    private val _timerOption = MutableLiveData(TimerOption.OFF)
    val timerOption: LiveData<TimerOption> get() = _timerOption

    var flashMode: Int = 2
    var cameraPosition: Int = 1

    fun setTimerOption(option: TimerOption) {
        // postValue lands later on the main thread, so timerOption.value may briefly keep the old
        // option.
        _timerOption.postValue(option)
    }
}
