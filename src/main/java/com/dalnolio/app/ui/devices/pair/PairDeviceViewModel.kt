/*
 * Cancels any earlier pairing job before launching a new one on the IO dispatcher, and reports its
 * progress through State values in pairDeviceLiveData. A successful pairing also posts a one-shot
 * Event on pairedEventLiveData. cancel() stops the running job and publishes PairingCanceled. It
 * also runs when the view model is cleared and before each new pairing.
 */
package com.dalnolio.app.ui.devices.pair

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalnolio.Event
import com.dalnolio.mp_ui_component.customview.sections.devices.DevicesIntegration
import com.dalnolio.mp_ui_component.customview.sections.devices.model.Device
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import timber.log.Timber

class PairDeviceViewModel(
    private val devicesIntegration: DevicesIntegration,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : ViewModel() {
    private val _pairDeviceLiveData = MutableLiveData<State>()
    val pairDeviceLiveData: LiveData<State>
        get() = _pairDeviceLiveData

    private val _pairedEventLiveData = MutableLiveData<Event<Unit>>()
    val pairedEventLiveData: LiveData<Event<Unit>>
        get() = _pairedEventLiveData

    private var currentJob: Job? = null

    fun pair(device: Device) {
        cancel()
        // This uses setValue, so pair() must be called on the main thread; results from the
        // coroutine below use postValue instead.
        _pairDeviceLiveData.value = State.Pairing
        currentJob = viewModelScope.launch(ioDispatcher) {
            try {
                devicesIntegration.pair(device)
                _pairDeviceLiveData.postValue(State.PairSuccess)
                _pairedEventLiveData.postValue(Event(Unit))
            } catch (exception: CancellationException) {
                throw exception
            } catch (exception: Exception) {
                Timber.e(exception)
                _pairDeviceLiveData.postValue(State.PairError(device))
            }
        }
    }

    fun cancel() {
        // Jobs that have already completed or been cancelled are left alone; PairingCanceled is
        // posted either way.
        currentJob?.takeIf { it.isActive }?.cancel()
        _pairDeviceLiveData.postValue(State.PairingCanceled)
    }

    override fun onCleared() {
        super.onCleared()
        cancel()
    }

    fun reset() {
        cancel()
        _pairDeviceLiveData.value = null
    }

    sealed class State {
        object Pairing : State()
        object PairingCanceled : State()
        object PairSuccess : State()
        data class PairError(val device: Device) : State()
    }

}
