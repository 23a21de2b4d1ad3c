/*
 * Renders one device-category row. The companion inflates the row layout, and bindData applies the
 * injected Styler's type and colours, fills the label and icon for the category, and wires a click
 * on the row container to the caller's callback. Style and content are applied again on each bind,
 * because a recycled row may still show an earlier category.
 */
package com.dalnolio.app.ui.devices.category.viewholder

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.dalnolio.app.R
import com.dalnolio.mp_ui_component.customview.sections.devices.model.DeviceCategory
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_style.style.Styler
import org.koin.core.context.KoinContextHandler

class DeviceCategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Resolved lazily from the global Koin context the first time updateStyle runs, so Koin must
     * already be started before any row binds.
     */
    private val styler: Styler by KoinContextHandler.get().inject()

    companion object {
        fun create(parent: ViewGroup): DeviceCategoryViewHolder {
            // The view is inflated with attachToRoot false so that RecyclerView attaches it
            // itself, while parent still supplies the layout params.
            val view = LayoutInflater
                .from(parent.context)
                .inflate(R.layout.item_device_category, parent, false)

            return DeviceCategoryViewHolder(view)
        }
    }

    fun bindData(data: DeviceCategory, listener: (model: DeviceCategory) -> Unit) {
        updateStyle(itemView)
        updateView(itemView, data)

        // The listener is replaced on every bind, so a recycled row reports the category it shows
        // now, not the one it held before.
        itemView.findViewById<ConstraintLayout>(R.id.layoutItemDeviceCategory)
            .setOnClickListener {
                listener.invoke(data)
            }
    }

    private fun updateStyle(itemView: View) {
        itemView.findViewById<TextView>(R.id.textDeviceCategory)
            .setTypeStyle(styler.typeStyler.body)
        itemView.findViewById<TextView>(R.id.textDeviceCategory)
            .setTextColor(styler.colorStyler.darkTextColor)
        // A single-colour ColorStateList gives the icon the primaryColor tint in every view state.
        ImageViewCompat.setImageTintList(
            itemView.findViewById<ImageView>(R.id.imageDeviceCategory),
            ColorStateList.valueOf(styler.colorStyler.primaryColor)
        )
    }

    private fun updateView(itemView: View, category: DeviceCategory) {

        // Each branch sets both the string-resource label and the drawable icon, for example the
        // heart drawable for PULSE_OXIMETER. A branch that left either unset would let a recycled
        // row keep its old value.
        when (category) {
            DeviceCategory.BLOOD_PRESSURE_MONITOR -> {
                itemView.findViewById<TextView>(R.id.textDeviceCategory)
                    .text = itemView.context.getString(R.string.module_blood_pressure_title)
                itemView.findViewById<ImageView>(R.id.imageDeviceCategory)
                    .setImageResource(R.drawable.ic_drop)
            }
            DeviceCategory.PULSE_OXIMETER -> {
                itemView.findViewById<TextView>(R.id.textDeviceCategory)
                    .text = itemView.context.getString(R.string.device_pulse_oximeter)
                itemView.findViewById<ImageView>(R.id.imageDeviceCategory)
                    .setImageResource(R.drawable.ic_heart)
            }
            DeviceCategory.WEIGHT_SCALE -> {
                itemView.findViewById<TextView>(R.id.textDeviceCategory)
                    .text = itemView.context.getString(R.string.device_weighing_scales)
                itemView.findViewById<ImageView>(R.id.imageDeviceCategory)
                    .setImageResource(R.drawable.ic_weight)
            }
            DeviceCategory.SPIROMETER -> {
                itemView.findViewById<TextView>(R.id.textDeviceCategory)
                    .text = itemView.context.getString(R.string.device_spirometer)
                itemView.findViewById<ImageView>(R.id.imageDeviceCategory)
                    .setImageResource(R.drawable.ic_lungs)
            }
        }
    }
}
