/*
 * Shows a list of device categories in a RecyclerView, creating a holder for each row and giving
 * each bound row its category plus the one click callback that all rows share.
 */
package com.dalnolio.app.ui.devices.category.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dalnolio.app.ui.devices.category.viewholder.DeviceCategoryViewHolder
import com.dalnolio.mp_ui_component.customview.sections.devices.model.DeviceCategory

/**
 * The item count and the binding both read deviceCategories directly, so the list's size sets how
 * many rows appear.
 */
class DeviceCategoryAdapter(
    private val deviceCategories: List<DeviceCategory>,
    private val onClickListener: (model: DeviceCategory) -> Unit
) : RecyclerView.Adapter<DeviceCategoryViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): DeviceCategoryViewHolder {
        return DeviceCategoryViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: DeviceCategoryViewHolder, position: Int) {
        holder.bindData(deviceCategories[position], onClickListener)
    }

    override fun getItemCount(): Int {
        return deviceCategories.count()
    }
}
