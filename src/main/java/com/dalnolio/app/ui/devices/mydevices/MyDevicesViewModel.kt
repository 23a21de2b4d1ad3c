/*
 * Exposes the paired device list and an unpair notification to a screen as LiveData, backed by
 * DevicesIntegration. getDevices publishes a loading state and then the current list.
 * deleteDevices removes devices off the main thread, then calls getDevices and emits the unpair
 * event.
 */
package com.dalnolio.app.ui.devices.mydevices

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalnolio.Event
import com.dalnolio.State
import com.dalnolio.ext.setLoading
import com.dalnolio.ext.setSuccess
import com.dalnolio.mp_ui_component.customview.sections.devices.DevicesIntegration
import com.dalnolio.mp_ui_component.customview.sections.devices.model.Device
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MyDevicesViewModel(
    private val devicesIntegration: DevicesIntegration,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : ViewModel() {

    private val _pairedDevicesLiveData = MutableLiveData<State<List<Device>>>()
    val pairedDevicesLiveData: LiveData<State<List<Device>>>
        get() = _pairedDevicesLiveData

    private val _unpairedEventLiveData = MutableLiveData<Event<Unit>>()
    val unpairedEventLiveData: LiveData<Event<Unit>>
        get() = _unpairedEventLiveData

    /**
     * Reads devices synchronously on the caller's thread, so the loading state and the result are
     * both set within this one call.
     */
    fun getDevices() {
        _pairedDevicesLiveData.setLoading()
        val devices = devicesIntegration.devices
        _pairedDevicesLiveData.setSuccess(devices)
    }

    fun deleteDevices(devices: List<Device>) {
        viewModelScope.launch(ioDispatcher) {
            for (device in devices) {
                devicesIntegration.remove(device)
            }

            // Switches back to Main because getDevices and the value assignment update LiveData,
            // whose value setter must run on the main thread; an empty list still triggers the
            // refresh and the event.
            withContext(Dispatchers.Main) {
                getDevices()
                _unpairedEventLiveData.value = Event(Unit)
            }
        }
    }
}
