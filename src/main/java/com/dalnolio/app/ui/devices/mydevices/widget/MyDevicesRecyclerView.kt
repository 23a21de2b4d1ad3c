/*
 * RecyclerView of paired devices that can switch into a selection mode, where tapping a row flips
 * its check mark. Device entries live in the adapter's list, and every change replaces that list
 * with a mapped copy. Selection mode decides the state that new and existing entries get: NONE
 * outside it, NOT_SELECTED on entry. The listener is called after mode changes and taps, but not
 * after setDevices.
 */
package com.dalnolio.app.ui.devices.mydevices.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalnolio.app.ui.devices.mydevices.adapter.PairedDevicesAdapter
import com.dalnolio.app.ui.devices.mydevices.adapter.PairedDevicesAdapter.DeviceViewData
import com.dalnolio.ext.addOrReplace
import com.dalnolio.mp_ui_component.customview.sections.devices.model.Device

class MyDevicesRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): RecyclerView(context, attrs, defStyleAttr) {

    /**
     * The setter runs on every assignment, so setting true while already true resets all existing
     * selections to NOT_SELECTED.
     */
    var isInSelectionMode: Boolean = false
        set(value) {
            field = value
            if (value) {
                enterSelectionMode()
            } else {
                exitSelectionMode()
            }
        }

    var onSelectedStateChangedListener: (() -> Unit)? = null

    private val devicesAdapter =
        PairedDevicesAdapter(::onItemClicked)

    /**
     * Computed on each read: with three devices where only the second is SELECTED, this returns
     * just that device. Outside selection mode it is always empty.
     */
    val selectedDevices: List<Device>
        get() {
            return if (isInSelectionMode) {
                devicesAdapter.devices
                    .filter { it.selectedState == DeviceSelectedIconView.SelectedState.SELECTED }
                    .map { it.device }
            } else {
                listOf()
            }
        }

    init {
        layoutManager = LinearLayoutManager(context)
        setHasFixedSize(true)
        adapter = devicesAdapter
    }

    fun setDevices(devices: List<Device>) {
        val state = if (isInSelectionMode) DeviceSelectedIconView.SelectedState.NOT_SELECTED
                    else DeviceSelectedIconView.SelectedState.NONE
        devicesAdapter.devices = devices.map {
            DeviceViewData(device = it, selectedState = state)
        }
    }

    private fun onItemClicked(data: DeviceViewData) {
        // Taps outside selection mode are ignored, so entries in NONE are never flipped here.
        if (!isInSelectionMode) return
        devicesAdapter.devices =
            devicesAdapter.devices.addOrReplace(data.copy(selectedState = getFlippedState(data.selectedState))) {
                it.device == data.device
            }
        notifyDeviceSelectedUpdated()
    }

    private fun getFlippedState(selectedState: DeviceSelectedIconView.SelectedState): DeviceSelectedIconView.SelectedState {
        return when(selectedState) {
            DeviceSelectedIconView.SelectedState.SELECTED -> DeviceSelectedIconView.SelectedState.NOT_SELECTED
            else -> DeviceSelectedIconView.SelectedState.SELECTED
        }
    }

    private fun enterSelectionMode() {
        devicesAdapter.devices =
            devicesAdapter.devices.map { it.copy(selectedState = DeviceSelectedIconView.SelectedState.NOT_SELECTED) }
        notifyDeviceSelectedUpdated()
    }

    private fun exitSelectionMode() {
        devicesAdapter.devices =
            devicesAdapter.devices.map { it.copy(selectedState = DeviceSelectedIconView.SelectedState.NONE) }
        notifyDeviceSelectedUpdated()
    }

    private fun notifyDeviceSelectedUpdated() {
        onSelectedStateChangedListener?.invoke()
    }
}
