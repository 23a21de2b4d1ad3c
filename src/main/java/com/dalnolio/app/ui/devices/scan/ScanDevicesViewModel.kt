/*
 * Scans for devices of one category and publishes progress as State through LiveData. Each scan
 * call cancels the previous job, emits Scanning, collects matching devices into a growing
 * DeviceFound list on Main, then emits ScanComplete. currentJob is the only shared state, and
 * onCleared cancels it.
 */
package com.dalnolio.app.ui.devices.scan

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalnolio.mp_ui_component.customview.sections.devices.DevicesIntegration
import com.dalnolio.mp_ui_component.customview.sections.devices.model.Device
import com.dalnolio.mp_ui_component.customview.sections.devices.model.DeviceCategory
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn

class ScanDevicesViewModel(
  private val devicesIntegration: DevicesIntegration,
  private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : ViewModel() {
  private val _devicesLiveData = MutableLiveData<State>()

  private var currentJob: Job? = null

  fun scan(category: DeviceCategory) {
    cancel()
    _devicesLiveData.value = State.Scanning
    currentJob = viewModelScope.launch(Dispatchers.Main) {
      // This yields null if scan() does not return a flow within TIMEOUT_MS, in which case nothing
      // is collected and ScanComplete follows directly.
      val devicesFlow = withTimeoutOrNull(TIMEOUT_MS) {
        devicesIntegration.scan()
      }
      // flowOn runs the upstream scan and filter on ioDispatcher while collect stays on Main, so
      // value can be set directly.
      devicesFlow?.filter { d -> d.category == category }
          ?.flowOn(ioDispatcher)
          ?.collect { device ->
            _devicesLiveData.value = getDevicesLiveData().value.let {
              // If the current state is DeviceFound([a]), finding b publishes DeviceFound([a, b]);
              // after Scanning or ScanComplete, the list starts over with one device.
              return@let if (it is State.DeviceFound) {
                State.DeviceFound(it.devices + device)
              } else {
                State.DeviceFound(listOf(device))
              }
            }
          }
      _devicesLiveData.postValue(State.ScanComplete)
    }
  }

  protected override fun onCleared() {
    super.onCleared()
    cancel()
  }

  private fun cancel() {
    currentJob?.run { if (isActive) cancel() }
  }

  fun getDevicesLiveData(): LiveData<State> = _devicesLiveData

  sealed class State {
    object Scanning : State()

    data class DeviceFound(val devices: List<Device>) : State()

    object ScanComplete : State()
  }

  companion object {
    private const val TIMEOUT_MS: Long = 120_000
  }
}
