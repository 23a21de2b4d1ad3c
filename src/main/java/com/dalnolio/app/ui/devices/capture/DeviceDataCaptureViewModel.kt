/*
 * Drives one device-data sync for the UI. syncData publishes Syncing, then waits up to a minute on
 * the main thread for the first item from the integration's data flow whose category matches, and
 * publishes Synced or SyncError. cancelSync stops the job held in currentJob and publishes
 * SyncCancelled. Every state change sets value directly, so both methods must be called on the
 * main thread.
 */
package com.dalnolio.app.ui.devices.capture

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalnolio.mp_ui_component.customview.sections.devices.DevicesIntegration
import com.dalnolio.mp_ui_component.customview.sections.devices.model.DeviceCategory
import com.dalnolio.mp_ui_component.customview.sections.devices.model.DeviceData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn

class DeviceDataCaptureViewModel(
    private val devicesIntegration: DevicesIntegration,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : ViewModel() {

    sealed class State {
        data class Synced(val deviceData: DeviceData) : State()
        object Syncing : State()
        object SyncError : State()
        object SyncCancelled : State()
    }

    private val _syncStateLiveData = MutableLiveData<State>()

    val syncStateLiveData: LiveData<State> = _syncStateLiveData
    private var currentJob: Job? = null

    fun syncData(category: DeviceCategory) {
        _syncStateLiveData.value = State.Syncing

        currentJob = viewModelScope.launch(Dispatchers.Main) {
            // The result is null when 60 seconds pass or when the flow completes with no matching
            // category, so both cases end as SyncError.
            val deviceDataCaptured = withTimeoutOrNull(TIMEOUT_MS) {
                val deviceIntegrationDataFlow = devicesIntegration.getData()
                    .flowOn(ioDispatcher)
                deviceIntegrationDataFlow.firstOrNull { it.category == category }
            }
            if (deviceDataCaptured == null) {
                _syncStateLiveData.value = State.SyncError
            } else {
                _syncStateLiveData.value = State.Synced(deviceDataCaptured)
            }
        }
    }

    fun cancelSync() {
        currentJob?.cancel()
        _syncStateLiveData.value = State.SyncCancelled
    }

    companion object {
        private const val TIMEOUT_MS = 60_000L
    }
}
