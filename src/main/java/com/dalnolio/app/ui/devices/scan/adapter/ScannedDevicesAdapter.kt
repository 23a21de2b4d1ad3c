/*
 * Feeds a RecyclerView with scanned devices, wrapping each Device in a private sealed view-data
 * type so that a loading row can sit after them. Callers push devices through setScannedDevices
 * and toggle isLoading, and both trigger a full refresh. Every adapter callback reads the computed
 * items list, so positions and view types always agree with the loading flag. Clicks on a device
 * row go to the constructor's listener.
 */
package com.dalnolio.app.ui.devices.scan.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dalnolio.app.ui.devices.scan.viewholder.LoadingViewHolder
import com.dalnolio.app.ui.devices.scan.viewholder.ScannedDeviceViewHolder
import com.dalnolio.mp_ui_component.customview.sections.devices.model.Device
import kotlin.properties.Delegates

class ScannedDevicesAdapter(private val onClickListener: (Device) -> Unit): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val DEVICE_ITEM_TYPE = 1
        private const val LOADING_ITEM_TYPE = 2
    }

    /**
     * The flag changes the item count by one, so a full refresh is issued on every assignment,
     * even when the value is unchanged.
     */
    var isLoading: Boolean by Delegates.observable(false) { _, _, _ ->
        notifyDataSetChanged() // TODO: Check if possible to do more specific update.
    }

    // While loading, a trailing loading item is appended to the devices
    private var items: List<DeviceListItemViewData> = emptyList()
        get() = if (isLoading) {
            // Example: three devices with isLoading true give four items, and the loading row is
            // at position 3.
            field + DeviceListItemViewData.LoadingViewData
        } else {
            field
        }
        set(value) {
            field = value
            notifyDataSetChanged() // TODO: Check if possible to do more specific update.
        }

    fun setScannedDevices(devices: List<Device>) {
        items = devices.map { DeviceListItemViewData.DeviceViewData(it) }
    }

    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is DeviceListItemViewData.DeviceViewData -> DEVICE_ITEM_TYPE
        is DeviceListItemViewData.LoadingViewData -> LOADING_ITEM_TYPE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        DEVICE_ITEM_TYPE -> ScannedDeviceViewHolder.create(parent)
        LOADING_ITEM_TYPE -> LoadingViewHolder.create(parent)
        else -> throw RuntimeException("View type not supported")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = when (val item = items[position]) {
        is DeviceListItemViewData.DeviceViewData -> (holder as ScannedDeviceViewHolder).bindData(item.device, onClickListener)
        DeviceListItemViewData.LoadingViewData -> { } // No data to bind
    }

    override fun getItemCount(): Int = items.size

    /**
     * Counts only device rows and ignores the trailing loading item: with three devices and
     * loading on, this returns 3 while getItemCount returns 4.
     */
    fun getDevicesCount(): Int = items.filterIsInstance<DeviceListItemViewData.DeviceViewData>().size

    private sealed class DeviceListItemViewData {
        object LoadingViewData : DeviceListItemViewData()
        data class DeviceViewData(val device: Device) : DeviceListItemViewData()
    }
}
