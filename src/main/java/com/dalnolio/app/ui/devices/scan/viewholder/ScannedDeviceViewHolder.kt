/*
 * Shows one scanned device as a row with its name and address. create inflates the layout without
 * attaching it to the parent, and init applies the Styler text styles once per holder. bindData
 * runs again each time RecyclerView reuses the holder, replacing both texts and the click
 * listener, so a click reports the device bound last.
 */
package com.dalnolio.app.ui.devices.scan.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalnolio.app.R
import com.dalnolio.mp_ui_component.customview.sections.devices.model.Device
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_style.style.Styler
import org.koin.core.context.KoinContextHandler

class ScannedDeviceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Looked up lazily from the global Koin context, and first read during init, so Koin must
     * already provide a Styler when the holder is built.
     */
    private val styler: Styler by lazy(LazyThreadSafetyMode.NONE) { KoinContextHandler.get().get<Styler>() }

    init {
        updateStyle()
    }

    private fun updateStyle() {
        itemView.findViewById<TextView>(R.id.textScannedDeviceName).setTypeStyle(styler.typeStyler.body)
        itemView.findViewById<TextView>(R.id.textScannedDeviceName).setTextColor(styler.colorStyler.darkTextColor)
        itemView.findViewById<TextView>(R.id.textScannedDeviceAddress).setTypeStyle(styler.typeStyler.caption1)
    }

    fun bindData(data: Device, listener: (Device) -> Unit) {
        itemView.findViewById<TextView>(R.id.textScannedDeviceName).text = data.name
        itemView.findViewById<TextView>(R.id.textScannedDeviceAddress).text = data.address
        itemView.setOnClickListener {
            listener.invoke(data)
        }
    }

    companion object {
        fun create(parent: ViewGroup): ScannedDeviceViewHolder {
            return ScannedDeviceViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_scanned_device,
                    parent,
                    false
                )
            )
        }
    }
}
