/*
 * Shows paired devices in a RecyclerView and forwards taps on selectable rows to a callback.
 * Assigning devices diffs the new list against the current one and dispatches only the changed
 * positions. Each row is bound from a DeviceViewData, whose selectedState also decides whether the
 * row responds to clicks.
 */
package com.dalnolio.app.ui.devices.mydevices.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.dalnolio.app.ui.devices.mydevices.viewholder.PairedDeviceViewHolder
import com.dalnolio.app.ui.devices.mydevices.widget.DeviceSelectedIconView
import com.dalnolio.mp_ui_component.customview.sections.devices.model.Device

class PairedDevicesAdapter(
    private val onItemClickedListener: (DeviceViewData) -> Unit
) : RecyclerView.Adapter<PairedDeviceViewHolder>() {

    var devices: List<DeviceViewData> = emptyList()
        set(value) {
            // Inside the callback, devices still refers to the old list, because field is replaced
            // only after the diff. Rows match by device, and count as unchanged only if the whole
            // DeviceViewData, selectedState included, is equal.
            val result = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                    return devices[oldItemPosition].device == value[newItemPosition].device
                }

                override fun getOldListSize(): Int {
                    return devices.size
                }

                override fun getNewListSize(): Int {
                    return value.size
                }

                override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                    return devices[oldItemPosition] == value[newItemPosition]
                }
            })

            field = value
            // Dispatched after field is set so that rebinding reads the new list; for example, old
            // [A, B] and new [B] yields one removal at position 0.
            result.dispatchUpdatesTo(this)
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PairedDeviceViewHolder.create(parent)

    override fun getItemCount() = devices.size

    override fun onBindViewHolder(holder: PairedDeviceViewHolder, position: Int) {
        val viewData = getDevice(position)
        holder.bindData(viewData)

        // The listener is cleared explicitly because a recycled holder would otherwise keep the
        // listener from a previous selectable row.
        if (viewData.selectedState == DeviceSelectedIconView.SelectedState.NONE) {
            holder.itemView.setOnClickListener(null)
        } else {
            holder.itemView.setOnClickListener {
                onItemClickedListener.invoke(viewData)
            }
        }
    }

    private fun getDevice(position: Int): DeviceViewData =  devices[position]

    data class DeviceViewData(
        val device: Device,
        val selectedState: DeviceSelectedIconView.SelectedState = DeviceSelectedIconView.SelectedState.NONE
    )
}
